/*
 * Mutable record of one trader in a listing: id, sort order, name, category, three customer flags
 * held as ints, phone, distance, image text and coordinates. Setters store values with no
 * validation and getters return them, so unset ints read 0 and unset strings null. Unlike
 * FavoriteList it does not implement Serializable.
 */
package com.fennotia.tradespeopleapp.model;

public class TraderList
{
    private int trader_id;
    /**
     * An int separate from trader_id; nothing here links it to the id or the distance, so any
     * ordering callers rely on must be set explicitly.
     */
    private int sort_order;
    private String trader_name;
    private String trader_category;
    /**
     * The three customer fields are plain ints, not booleans, so any value is accepted; nothing
     * here limits them to 0 and 1.
     */
    private int trader_paid_customer;
    private int trader_national_customer;
    private int trader_bartercard_customer;
    private String trader_phone;
    /**
     * Distance is a String, so comparing two values as text puts "10" before "9"; callers needing
     * numeric order or arithmetic must parse it first.
     */
    private String trader_distance;
    private String trader_image;
    /**
     * Latitude and longitude are also Strings with no format check; converting them to numbers,
     * and handling null or malformed text, is left to the caller.
     */
    private String trader_latitude;
    private String trader_longitude;

    // get & set Trader Id
    public void setTraderId(int Trader_id)
    {
        this.trader_id=Trader_id;
    }
    public int getTraderId()
    {
        return trader_id;
    }

    // get & set Sort Order
    public void setSortOrder(int Sort_order)
    {
        this.sort_order=Sort_order;
    }
    public int getSortOrder()
    {
        return sort_order;
    }

    // get & set Trader Name
    public void setTraderName(String Trader_name)
    {
        this.trader_name=Trader_name;
    }
    public String getTraderName()
    {
        return trader_name;
    }

    // get & set Trader Category
    public void setTraderCategory(String Trader_category)
    {
        this.trader_category=Trader_category;
    }
    public String getTraderCategory()
    {
        return trader_category;
    }

    // get & set Paid Customer
    public void setTraderPaidCustomer(int Trader_paid_customer)
    {
        this.trader_paid_customer=Trader_paid_customer;
    }
    public int getTraderPaidCustomer()
    {
        return trader_paid_customer;
    }

    // get & set National Customer
    public void setTraderNationalCustomer(int Trader_national_customer)
    {
        this.trader_national_customer=Trader_national_customer;
    }
    public int getTraderNationalCustomer()
    {
        return trader_national_customer;
    }

    // get & set Bartercard Customer
    public void setTraderBartercardCustomer(int Trader_bartercard_customer)
    {
        this.trader_bartercard_customer=Trader_bartercard_customer;
    }
    public int getTraderBartercardCustomer()
    {
        return trader_bartercard_customer;
    }

    // get & set Trader Phone No
    public void setTraderPhone(String Trader_phone)
    {
        this.trader_phone= Trader_phone;
    }
    public String getTraderPhone()
    {
        return trader_phone;
    }

    // get & set Trader Distance
    public void setTraderDistance(String Trader_distance)
    {
        this.trader_distance=Trader_distance;
    }
    public String getTraderDistance()
    {
        return trader_distance;
    }

    // get & set Trader Image String
    public void setTraderImage(String Trader_image)
    {
        this.trader_image=Trader_image;
    }
    public String getTraderImage()
    {
        return trader_image;
    }

    // get & set Trader Latitude
    public void setTraderLatitude(String Trader_latitude)
    {
        this.trader_latitude=Trader_latitude;
    }
    public String getTraderLatitude()
    {
        return trader_latitude;
    }

    // get & set Trader Longitude
    public void setTraderLongitude(String Trader_longitude)
    {
        this.trader_longitude=Trader_longitude;
    }
    public String getTraderLongitude()
    {
        return trader_longitude;
    }
}

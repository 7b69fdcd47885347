/*
 * Serializable record of one saved trader: its id, name, category, phone, image text and the id of
 * the country it belongs to. Each setter stores its argument unchecked and each getter returns the
 * stored field. A new object reads 0 for ids and null for strings until set.
 */
package com.fennotia.tradespeopleapp.model;

import java.io.Serializable;

public class FavoriteList implements Serializable
{
    // Serialization version
    private static final long serialVersionUID = 1L;

    /**
     * Every field is an int or a String, which keeps the whole object serializable; adding a field
     * of a non-serializable type would make serialization throw.
     */
    private int country_id;
    private int trader_id;
    private String trader_name;
    private String trader_category;
    private String trader_phone;
    private String trader_image;


    // get & set Country Id
    public void setCountryId(int Country_Id)
    {
        this.country_id = Country_Id;
    }
    public int getCountryId()
    {
        return country_id;
    }

    // get & set Trader Id
    public void setTraderId(int Trader_Id)
    {
        this.trader_id = Trader_Id;
    }
    public int getTraderId()
    {
        return trader_id;
    }

    // get & set  Trader Name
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

    // get & set Trader Phone
    public void setTraderPhone(String Trader_phone)
    {
        this.trader_phone= Trader_phone;
    }
    public String getTraderPhone()
    {
        return trader_phone;
    }

    // get & set Trader Image String
    public void setTraderImage(String Trader_image)
    {
        // Kept as the raw string passed in; nothing here decodes or validates it.
        this.trader_image=Trader_image;
    }
    public String getTraderImage()
    {
        return trader_image;
    }
}

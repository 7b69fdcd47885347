package com.fennotia.tradespeopleapp.model;

import java.util.ArrayList;

/**
 * One shared holder for the values that the screens hand on to each other: the service base URL,
 * the search position, the chosen category and the traders that the map shows. The strings start
 * as "", which the screens read as not set.
 */
public class appSingletonClasses
{
    private static appSingletonClasses instance;

    private String baseURL = "";
    private String latitude = "";
    private String longitude = "";
    private int categoryId;
    private String categoryName = "";
    private ArrayList<TraderList> traderMapList;

    public static synchronized appSingletonClasses getInstance()
    {
        if (instance == null) {
            instance = new appSingletonClasses();
        }
        return instance;
    }

    // get & set Base URL
    public void setBaseURL(String Base_URL)
    {
        this.baseURL = Base_URL;
    }
    public String getBaseURL()
    {
        return baseURL;
    }

    // get & set Latitude
    public void setLatitude(String Latitude)
    {
        this.latitude = Latitude;
    }
    public String getLatitude()
    {
        return latitude;
    }

    // get & set Longitude
    public void setLongitude(String Longitude)
    {
        this.longitude = Longitude;
    }
    public String getLongitude()
    {
        return longitude;
    }

    // get & set Category Id
    public void setCategoryId(int Category_Id)
    {
        this.categoryId = Category_Id;
    }
    public int getCategoryId()
    {
        return categoryId;
    }

    // get & set Category Name
    public void setCategoryName(String Category_name)
    {
        this.categoryName = Category_name;
    }
    public String getCategoryName()
    {
        return categoryName;
    }

    // get & set the traders shown on the map
    public void setTraderMapList(ArrayList<TraderList> Trader_map_list)
    {
        this.traderMapList = Trader_map_list;
    }
    public ArrayList<TraderList> getTraderMapList()
    {
        return traderMapList;
    }
}

/*
 * Plain holder pairing a numeric country id with a country name, set and read through accessor
 * pairs.
 */
package com.fennotia.tradespeopleapp.model;

public class CountryList
{
    private String country_name;
    private int country_id;

    // get & set Country Id
    public void setCountryId(int Country_Id)
    {
        // Stored as given with no range check, so an unset id reads 0.
        this.country_id = Country_Id;
    }
    public int getCountryId()
    {
        return country_id;
    }


    // get & set Country Name
    public void setCountryName(String Country_name)
    {
        this.country_name=Country_name;
    }
    public String getCountryName()
    {
        return country_name;
    }
}

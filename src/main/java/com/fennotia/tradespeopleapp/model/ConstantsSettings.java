package com.fennotia.tradespeopleapp.model;

/**
 * Static holder only: being final, it cannot be subclassed to shadow these constants.
 */
public final class ConstantsSettings
{
    // Not meant to be instantiated
    private ConstantsSettings()
    {

    }

    // App MainURL Base Url
    public static final String MainUrlBaseUrl = "http://www.vendor.example/AppDatabaseURL/tradesPeopleApp";}

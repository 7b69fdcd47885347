package com.fennotia.tradespeopleapp.model;

/**
 * Plain holder for one category; Gson writes and reads it for the cached CATEGORY_LIST.
 */
public class CategoryList
{
    private String category_name;
    private int category_id;

    // get & set Category Id
    public void setCategoryId(int Category_Id)
    {
        this.category_id = Category_Id;
    }
    public int getCategoryId()
    {
        return category_id;
    }

    // get & set Category Name
    public void setCategoryName(String Category_name)
    {
        this.category_name=Category_name;
    }
    public String getCategoryName()
    {
        return category_name;
    }
}

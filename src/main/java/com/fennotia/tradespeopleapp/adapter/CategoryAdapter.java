package com.fennotia.tradespeopleapp.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.fennotia.tradespeopleapp.R;

import java.util.ArrayList;

/**
 * Row adapter for category names. Being an ArrayAdapter of the names, it gives the ListView's text
 * filter its filter, and getItem returns the name at a position of the filtered list.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    public CategoryAdapter(Activity context, ArrayList<String> _categories) {
        super(context, R.layout.category_single_item, R.id.txtCategoryListCategoryName, _categories);
    }
}

package com.app.konnect.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.app.konnect.R;

import java.util.ArrayList;

/**
 * Rows of a plain list of texts (the items of a details tab).
 */
public class DetailsAdapter extends ArrayAdapter<String> {

    public DetailsAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.list_tab_item, R.id.nTitle, items);
    }
}

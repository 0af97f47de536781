package com.app.konnect.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.app.konnect.model.CustomListModel;

import java.util.ArrayList;

/**
 * Rows of a picker (EducationActivity): each CustomListModel shows its title with its check state,
 * and a tap changes that state in the model. View types 2, 3 and 4 (business, business role,
 * interests) are multiple choice; 6, 7 and 8 (relation, one business, one role) single choice,
 * where checking a row unchecks the others.
 */
public class CustomDataAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<CustomListModel> rows;
    private final boolean single;

    public CustomDataAdapter(Activity activity, ArrayList<CustomListModel> rows, int viewType) {
        this.activity = activity;
        this.rows = rows;
        this.single = viewType >= 6;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(activity).inflate(single
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, parent, false));
        final CustomListModel model = rows.get(position);
        view.setText(model.getTitle());
        view.setChecked(model.isCheck());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (single) {
                    for (CustomListModel row : rows) row.setCheck(false);
                    model.setCheck(true);
                } else {
                    model.setCheck(!model.isCheck());
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}

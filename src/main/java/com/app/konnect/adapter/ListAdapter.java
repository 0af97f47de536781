/*
 * Feeds a list of selected contacts, each a string map, into rows that show the value under the
 * "Name" key and a remove icon. Tapping the icon shows a toast with the name and passes the row
 * position to ContactActivity.refreshdata.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.konnect.R;
import com.app.konnect.admin.ContactActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter  extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> classData = new ArrayList<HashMap<String,String>>();

    public ListAdapter(Context ctx, ArrayList<HashMap<String, String>> cData){
        context = ctx;
        classData = cData;
    }

    @Override
    public int getCount() {
        return classData.size();
    }

    /**
     * Returns the position itself rather than the map, as getItemId does, so callers must read
     * rows from classData by index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int Position, View convertView, ViewGroup parent) {
        HashMap<String, String> classItem = new HashMap<String, String>();
        classItem = classData.get(Position);
        View v = convertView;
        // A row is inflated only when the list has no recycled view to reuse; otherwise the old
        // row's views are filled again.
        if (v == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.row_selected_contacts, null);
        }
        TextView name=(TextView)v.findViewById(R.id.textviewName);
        ImageView cancel=(ImageView)v.findViewById(R.id.buttonRemove);
        name.setText(classItem.get("Name"));
        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Toast.makeText(context,name.getText().toString()+" is removed",Toast.LENGTH_SHORT).show();
                // A recycled row gets a new listener on each getView call, so this reports the
                // position the row was last bound to.
                ContactActivity.refreshdata(Position);
            }
        });
        return v;
    }
}

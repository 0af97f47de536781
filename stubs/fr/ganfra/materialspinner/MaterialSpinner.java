/*
 * Stand-in for MaterialSpinner (fr.ganfra:material-spinner is not served): a Spinner whose hint,
 * once set, takes position 0 ahead of the adapter's items, so item i sits at position i + 1. The
 * item-selected listener and getItemAtPosition count in the adapter's own positions, which makes
 * the hint position -1, "nothing chosen".
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Unlike the library's MaterialSpinner, this stub draws no floating label, underline or error
 * text; it only adds the hint row, shown in a fixed grey.
 */
public class MaterialSpinner extends Spinner {

    private CharSequence hint;
    private SpinnerAdapter items;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (items != null) setAdapter(items);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(hint == null ? adapter : new HintAdapter());
    }

    private int hintRows() {
        return hint == null ? 0 : 1;
    }

    @Override
    public Object getItemAtPosition(int position) {
        return position < 0 || items == null ? null : items.getItem(position);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - hintRows(), id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The adapter's rows after a first row showing the hint. */
    private class HintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent, android.R.layout.simple_spinner_item) : items.getView(position - 1, null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent, android.R.layout.simple_spinner_dropdown_item) : items.getDropDownView(position - 1, null, parent);
        }

        private View hintView(ViewGroup parent, int layout) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setText(hint);
            view.setTextColor(0xFF9E9E9E);
            return view;
        }
    }
}

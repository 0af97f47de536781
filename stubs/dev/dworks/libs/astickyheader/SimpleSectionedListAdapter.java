/*
 * Stand-in for astickyheader's SimpleSectionedListAdapter (dev.dworks.libs:astickyheader is not
 * served): shows a wrapped adapter's rows with a header row before each section's first row.
 */
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter {

    public static class Section {
        final int firstPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final BaseAdapter rows;
    private final int sectionLayout;
    private final int sectionTextViewId;
    /** Sections by their position in this adapter. */
    private final SparseArray<Section> sections = new SparseArray<>();

    public SimpleSectionedListAdapter(Context context, BaseAdapter rows, int sectionLayout, int sectionTextViewId) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
        this.sectionLayout = sectionLayout;
        this.sectionTextViewId = sectionTextViewId;
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSections(Section[] newSections) {
        Section[] sorted = newSections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        sections.clear();
        for (int i = 0; i < sorted.length; i++) {
            sections.put(sorted[i].firstPosition + i, sorted[i]);
        }
        notifyDataSetChanged();
    }

    private boolean isSection(int position) {
        return sections.get(position) != null;
    }

    /** The wrapped adapter's position of a row of this adapter. */
    private int rowPosition(int position) {
        int headers = 0;
        for (int i = 0; i < sections.size() && sections.keyAt(i) < position; i++) {
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getCount() {
        return rows.getCount() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        return isSection(position) ? sections.get(position) : rows.getItem(rowPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSection(position) ? Integer.MAX_VALUE - sections.indexOfKey(position) : rows.getItemId(rowPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return rows.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? getViewTypeCount() - 1 : rows.getItemViewType(rowPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position) && rows.isEnabled(rowPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSection(position)) {
            return rows.getView(rowPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : inflater.inflate(sectionLayout, parent, false);
        ((TextView) view.findViewById(sectionTextViewId)).setText(sections.get(position).title);
        return view;
    }
}

/*
 * Merges several adapters into one ListView adapter that puts a title row before each section's
 * rows. Every method maps a flat list position onto a section the same way: position 0 of a
 * section is its header, 1 to count are its rows, and anything further is carried into the next
 * section. View types are renumbered so that 0 is the header and each section gets its own
 * consecutive block. An observer registered on every section forwards its changes so the list
 * refreshes as a whole.
 */
package com.obvonex.drivers.fptr.settings;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of titled sections: each section is a header row (layout fptr_list_header, text in
 * list_header_title) followed by the rows of its own adapter. Header rows cannot be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Header rows always use view type 0; section types are shifted to start at 1.
     */
    private static final int TYPE_HEADER = 0;

    private final Context context;
    /**
     * Parallel to sections: titles.get(i) is the header text of sections.get(i).
     */
    private final List<String> titles = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    /**
     * One observer is shared by all sections; a change or invalidation in any of them is passed on
     * as a change or invalidation of the whole merged list.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public SeparatedListAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String title, Adapter adapter) {
        titles.add(title);
        sections.add(adapter);
        // Without this registration, changes in the section adapter would not reach the ListView,
        // and it would keep the old counts.
        adapter.registerDataSetObserver(observer);
        // Adding a section shifts the positions that follow it, so the list is told to refresh at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections) {
            // Each section adds one header row plus its own rows; a section with 0 rows still
            // shows its header. Sections of 2 and 3 rows give 3 + 4 = 7.
            count += section.getCount() + 1;
        }
        return count;
    }

    /** The section title for a header row, else the item of the section's adapter. */
    @Override
    public Object getItem(int position) {
        // With sections of 2 and 3 rows, position 4 is past the first section (rows 0 to 2),
        // becomes 4 - 3 = 1 in the second and returns its item 0.
        for (int i = 0; i < sections.size(); i++) {
            Adapter section = sections.get(i);
            if (position == 0) {
                return titles.get(i);
            }
            // Row positions are 1-based within a section because 0 is the header, hence position -
            // 1.
            if (position <= section.getCount()) {
                return section.getItem(position - 1);
            }
            position -= section.getCount() + 1;
        }
        // null only for a position past the last section.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just flat positions, so they shift whenever a section above changes size.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One header type plus every section's own count, so ListView keeps a separate recycling
        // pool for each section's view types.
        int count = 1;
        for (Adapter section : sections) {
            count += section.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // type starts at the first type number of the current section and grows by each section's
        // type count. With sections of 2 and 1 view types, the second section's types become 3 and
        // 4.
        int type = TYPE_HEADER + 1;
        for (Adapter section : sections) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position <= section.getCount()) {
                return type + section.getItemViewType(position - 1);
            }
            position -= section.getCount() + 1;
            type += section.getViewTypeCount();
        }
        // -1 is returned only for a position beyond the last row.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so not all rows are enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only header rows are disabled; this relies on no section row being mapped to type 0,
        // which the +1 offset ensures.
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter section = sections.get(i);
            if (position == 0) {
                // A non-null convertView is reused as a header, since ListView recycles views only
                // within the same view type and headers have their own type 0. Layout and text ids
                // are found by name through res.get.
                View header = convertView != null ? convertView : LayoutInflater.from(context)
                        .inflate(res.get(context, "fptr_list_header", "layout"), parent, false);
                ((TextView) header.findViewById(res.get(context, "list_header_title", "id"))).setText(titles.get(i));
                return header;
            }
            if (position <= section.getCount()) {
                // Section rows are drawn by their own adapter with the same convertView, which
                // ListView took from that row's shifted type pool.
                return section.getView(position - 1, convertView, parent);
            }
            position -= section.getCount() + 1;
        }
        return null;
    }
}

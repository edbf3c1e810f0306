/*
 * Feeds a ListView with the given devices, one per row, using the platform two-line item layout
 * with the name above the address.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.data.QposDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for paired readers: name on the first line, address on the second.
 */
public class QposDeviceAdapter extends BaseAdapter
{
    /**
     * The caller's list is kept, not copied, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    private List<QposDevice> contentItems;
    private LayoutInflater mInflater;

    public QposDeviceAdapter(Context context, ArrayList<QposDevice> devices) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.contentItems = devices;
    }

    @Override
    public int getCount() {
        return contentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return contentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QposDevice item = contentItems.get(position);
        // A recycled row view is reused, and only its two text fields are overwritten.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getAddress());
        // Fonts are applied on every bind, so recycled rows get them too.
        AcquiringApplication.installFonts(convertView, null);
        return convertView;
    }
}

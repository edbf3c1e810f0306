/*
 * Feeds a ListView with showcase order items in the platform two-line item layout. The name goes
 * on the first line; the second line shows count times price.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Vitrina;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the order items of the showcase screen: the name, then count and price. The
 * price comes in minor units, like the order total, and is shown the way Vitrina shows the total.
 */
public class VitrinaAdapter extends BaseAdapter
{
    /**
     * The caller's list is kept, not copied.
     */
    private List<Vitrina.Item> contentItems;
    private LayoutInflater mInflater;

    public VitrinaAdapter(Context context, ArrayList<Vitrina.Item> items) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.contentItems = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vitrina.Item item = contentItems.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // e.g. count "2" and price "15050" give "2 x 150.5 руб."
        String price = new DecimalFormat("#.##").format(Integer.valueOf(item.getPrice()) / 100f);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getCount() + " x " + price + " руб.");
        // Fonts are applied on every bind, so recycled rows get them too.
        AcquiringApplication.installFonts(convertView, null);
        return convertView;
    }
}

/*
 * Lists card readers for selection, one row per reader with an icon and a label, using the
 * reader_item layout. Rows are recycled through a holder kept in the view tag. The icon is chosen
 * from the reader type code, and the label from the reader's info text or, failing that, its name.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.List;

public class ReadersAdapter extends BaseAdapter
{
	private List<Reader> contentItems = new ArrayList<Reader>();
    private LayoutInflater mInflater;
    private int itemResourceId;

    public ReadersAdapter(Context context, ArrayList<Reader> readers) {
        super();
        this.mInflater = LayoutInflater.from(context);

        this.itemResourceId = R.layout.reader_item;
        this.contentItems = readers;
    }

    public void setContent(ArrayList<Reader> contentItems) {
        this.contentItems = contentItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list can be shown before readers are loaded.
        return (contentItems != null && contentItems.size() > 0) ? contentItems
                .size() : 0;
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
        Reader item = contentItems.get(position);

        ViewHolder holder;

        // Child views are looked up only when the row is first inflated; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(itemResourceId, null);

            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.lblType = (TextView) convertView.findViewById(R.id.lblType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // reader types 1, 2 and 3 get the stripe icon, all others the chip icon
        Integer type = Integer.parseInt(item.getReaderType().getCode());
        // Codes "1", "2" and "3" get the stripe icon and all other codes get the chip icon. The
        // code must parse as an integer, or parseInt throws NumberFormatException.
        if (type == 1
                || type == 2
                || type == 3) {
            holder.imgIcon.setImageResource(R.drawable.select_reader_stripe_btn);
        } else {
            holder.imgIcon.setImageResource(R.drawable.select_reader_chip_btn);
        }

        // The info text is preferred whenever it is non-null, even when it is empty; the reader
        // name is used only when info is null.
        String name = item.getInfo() == null ? item.getReaderName() : item.getInfo();
        holder.lblType.setText(name);
        AcquiringApplication.installFonts(convertView, null);

        return convertView;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView lblType;
    }
}

/*
 * Lists readers for the firmware screen as single text rows built from the firmware_item layout.
 * Each label shows the reader number, or the reader name when there is no number. Rows are
 * recycled through a holder kept in the view tag, and setContent replaces the list and refreshes.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.List;

public class ReadersFirmwareAdapter extends BaseAdapter
{
	
	private List<Reader> contentItems = new ArrayList<Reader>();
    private LayoutInflater mInflater;
    private int itemResourceId;
    
    public ReadersFirmwareAdapter(Context context, ArrayList<Reader> readers) {
        super();
        this.mInflater = LayoutInflater.from(context);

        this.itemResourceId = R.layout.firmware_item;
        this.contentItems = readers;
    }

    public void setContent(ArrayList<Reader> contentItems) {
        this.contentItems = contentItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows.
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

        // Inflates and looks up the label only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(itemResourceId, null);

            holder = new ViewHolder();
            holder.lblType = (TextView) convertView.findViewById(R.id.lblType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selector background is reapplied on every bind, so recycled rows always carry it.
        holder.lblType.setBackgroundResource(R.drawable.firmware_list_selector);

        // The reader number is preferred whenever it is non-null; the name is shown only when the
        // number is null.
        String name = item.getReaderNumber() == null ? item.getReaderName() : item.getReaderNumber();
        holder.lblType.setText(name);
        AcquiringApplication.installFonts(convertView, null);

        return convertView;
    }

    static class ViewHolder {
        TextView lblType;
    }
	
}

/*
 * Binds DashItem icons and names into a FitGridView grid using the dash_item layout. setContent
 * swaps the backing list and asks the grid to redraw.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ceryle.fitgridview.FitGridAdapter;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.data.DashItem;

import java.util.ArrayList;
import java.util.List;

public class DashAdapter extends FitGridAdapter
{

    private List<DashItem> contentItems;

    public DashAdapter(Context context, ArrayList<DashItem> items)
    {
        super(context, R.layout.dash_item);
        this.contentItems = items;
    }

    /**
     * Stores the given list reference rather than copying it, then notifies so the grid rebinds.
     */
    public void setContent(ArrayList<DashItem> contentItems)
    {
        this.contentItems = contentItems;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindView(int position, View view)
    {
        DashItem reader = contentItems.get(position);

        // A new holder is built and attached as the tag on every bind; the tag is never read back
        // here.
        ViewHolder holder = new ViewHolder();
        holder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        holder.lblName = (TextView) view.findViewById(R.id.lblDash);
        holder.layCell = (RelativeLayout) view.findViewById(R.id.layCell);
        view.setTag(holder);

        holder.imgIcon.setImageResource(reader.getResId());
        holder.lblName.setText(reader.getName());
        // Fonts are applied after the text is set, on every bind.
        AcquiringApplication.installFonts(view, null);

    }

    static class ViewHolder
    {
        ImageView imgIcon;
        TextView lblName;
        RelativeLayout layCell;
    }
}

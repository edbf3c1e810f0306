/*
 * Adapts a list of Transaction objects into rows of the return_item layout for an Android list
 * view. The constructor fixes the date pattern once for all rows. setContent swaps the backing
 * list and triggers a redraw. getView fills either a new or a recycled row through a ViewHolder
 * kept in the view's tag, so the child views are looked up only when a row is first inflated. Each
 * row shows the formatted time, a masked card tail and the amount string, on a background that
 * alternates by position.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.data.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int itemResourceId;

    private List<com.renmelio.acquiring.data.Transaction> contentItems = new ArrayList<>();

    /**
     * Shared by every row; the constructor may replace it before any row is drawn.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public ReturnAdapter(Context context, List<Transaction> contentItems) {
        mInflater = LayoutInflater.from(context);
        this.itemResourceId = R.layout.return_item;
        this.contentItems = contentItems;
        // RGSB shows the time with seconds
        if (AcquiringApplication.getStringValue("targetBankName") != null) {
            if (AcquiringApplication.getStringValue("targetBankName").equals("RGSB")) {
                format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            }
        }

    }

    /**
     * Keeps the given list itself, not a copy; notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setContent(ArrayList<Transaction> contentItems) {
        this.contentItems = contentItems;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list yields 0 rows, so getView is never asked for a position.
     */
    public int getCount() {
        if (contentItems != null && contentItems.size() > 0)
            return contentItems.size();
        else
            return 0;
    }

    public Object getItem(int position) {
        return contentItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        com.renmelio.acquiring.data.Transaction item = contentItems.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(itemResourceId, null);
            holder = new ViewHolder();

            holder.layHolder = (LinearLayout) convertView.findViewById(R.id.layHolder);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lblTime);
            holder.lblNumber = (TextView) convertView.findViewById(R.id.lblCard);
            holder.lblSumm = (TextView) convertView.findViewById(R.id.lblSumm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row may come from the other parity; for example,
        // row 3 gets selector 2.
        if (position % 2 == 0) {
            holder.layHolder.setBackgroundResource(R.drawable.gray_list_selector_1);
        } else {
            holder.layHolder.setBackgroundResource(R.drawable.gray_list_selector_2);
        }
        Calendar cal = Calendar.getInstance();
        // getTime is read as epoch milliseconds.
        cal.setTimeInMillis(item.getTime());
        holder.lblTime.setText(format.format(cal.getTime()));
        String cardnum = "";
        // Only numbers longer than five characters are cut to their last four, e.g.
        // "1234567812345678" shows "*5678"; a five-character number shows just "*".
        if (item.getCardnumber().length() > 5) {
            cardnum = item.getCardnumber().substring(item.getCardnumber().length() - 4, item.getCardnumber().length());
        }
        holder.lblNumber.setText("*" + cardnum);
        holder.lblSumm.setText(item.getAmount());
        AcquiringApplication.installFonts(convertView, null);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layHolder;
        TextView lblTime;
        TextView lblNumber;
        TextView lblSumm;
    }
}

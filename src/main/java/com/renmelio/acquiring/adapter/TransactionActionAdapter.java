/*
 * Turns TransactionResponse objects into return_item rows for a list view. It follows the same
 * holder and recycling pattern as the other adapters. The time string from the response is shown
 * as given. The amount is passed through CurrencyExponentManager using the exponent of the
 * configured currency. setContent replaces the list and redraws.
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
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.currency.CurrencyExponentManager;

import java.util.ArrayList;
import java.util.List;

public class TransactionActionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int itemResourceId;

    private List<TransactionResponse> contentItems = new ArrayList<>();

    public TransactionActionAdapter(Context context, List<TransactionResponse> contentItems) {
        mInflater = LayoutInflater.from(context);
        this.itemResourceId = R.layout.return_item;
        this.contentItems = contentItems;
    }

    /**
     * Stores the reference passed in; later changes made to that list show up only after a redraw.
     */
    public void setContent(List<TransactionResponse> contentItems) {
        this.contentItems = contentItems;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so no row is requested.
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

    /**
     * Holder lookups run only for a newly inflated row; a recycled row reuses the views cached in
     * its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TransactionResponse item = contentItems.get(position);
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
        // Even positions use selector 1 and odd positions selector 2, and this is set again for
        // each recycled view.
        if (position % 2 == 0) {
            holder.layHolder.setBackgroundResource(R.drawable.gray_list_selector_1);
        } else {
            holder.layHolder.setBackgroundResource(R.drawable.gray_list_selector_2);
        }

        // getDateOper is already a string, so no date pattern is applied here.
        holder.lblTime.setText(item.getDateOper());
        String cardnum = "";
        // Masks to the last four characters only when the PAN is longer than five; for example,
        // "1234567812345678" becomes "*5678".
        if (item.getNumberPan().length() > 5) {
            cardnum = item.getNumberPan().substring(item.getNumberPan().length() - 4, item.getNumberPan().length());
        }
        holder.lblNumber.setText("*" + cardnum);

        // A new manager is built per row from the amount's string form and the current currency
        // exponent; getAmountTransform's result is shown unchanged.
        CurrencyExponentManager currencyExponentManager = new CurrencyExponentManager(Config.currency.getExponent(), item.getAmount().toString());
        String itemString = currencyExponentManager.getAmountTransform();
        holder.lblSumm.setText(itemString);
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

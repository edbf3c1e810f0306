/*
 * Renders TransactionResponse records into transaction_item rows. Each row shows an icon chosen by
 * operation type and status, a fiscal mark, the response's time string, a masked PAN tail and an
 * amount scaled by the configured currency exponent. Rows are recycled through a ViewHolder stored
 * in the view tag. setContent replaces the backing list and redraws, and notifyData redraws after
 * the list has been changed in place.
 */
package com.renmelio.acquiring.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.enums.StatusTransactionType;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.currency.CurrencyExponentManager;

import java.util.ArrayList;
import java.util.List;

public class TransactionsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int itemResourceId;

    private List<TransactionResponse> contentItems = new ArrayList<TransactionResponse>();

    /**
     * Holds the caller's list directly; it may be null, which getCount treats as empty.
     */
    public TransactionsAdapter(Context context, List<TransactionResponse> contentItems) {
        mInflater = LayoutInflater.from(context);
        this.itemResourceId = R.layout.transaction_item;
        this.contentItems = contentItems;
    }

    /**
     * Swaps in a new list reference and asks the list view to rebuild its rows.
     */
    public void setContent(List<TransactionResponse> contentItems) {
        this.contentItems = contentItems;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (contentItems != null && contentItems.size() > 0)
            return contentItems.size();
        else
            return 0;
    }

    /**
     * Needed after the current list is edited in place, because the adapter sees that list
     * directly but is not told it changed.
     */
    public void notifyData() {
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return contentItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TransactionResponse item = contentItems.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(itemResourceId, null);
            holder = new ViewHolder();

            holder.layHolder = (LinearLayout) convertView.findViewById(R.id.layHolder);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.lblTime = (TextView) convertView.findViewById(R.id.lblTime);
            holder.lblNumber = (TextView) convertView.findViewById(R.id.lblCard);
            holder.lblSumm = (TextView) convertView.findViewById(R.id.lblSumm);
            holder.imgIconFiscal = (ImageView) convertView.findViewById(R.id.imgIconFiscal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reapplied on every call so a recycled view takes the shade of its new position.
        if (position % 2 == 0) {
            holder.layHolder.setBackgroundResource(R.color.status_list_gray_1);
        } else {
            holder.layHolder.setBackgroundResource(R.color.status_list_gray_2);
        }
        // Operation types not listed set no icon, so a recycled row keeps its previous image.
        switch (item.getTypeOper()) {
            case PAYMENT:
            case RECURRENTFIRST:
                // Payments, including the first recurrent one, show icon2 only with SUCCESS
                // status; any other status shows the cancel icon.
                if (item.getStatusTrn() == StatusTransactionType.SUCCESS) {
                    holder.imgIcon.setImageResource(R.drawable.icon2);
                } else {
                    holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                }
                break;

            case REFUND:
                // A successful refund gets icon4; a refund with any other status gets the cancel
                // icon.
                if (item.getStatusTrn() == StatusTransactionType.SUCCESS) {
                    holder.imgIcon.setImageResource(R.drawable.icon4);
                } else {
                    holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                }

                break;
            // MONEYBACK, REVERSAL, AUTO_REVERSAL and CASH choose the icon by type alone, without
            // checking status.
            case MONEYBACK:
                holder.imgIcon.setImageResource(R.drawable.icon3);
                break;
            case REVERSAL:
                holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                break;
            case AUTO_REVERSAL:
                holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                break;
            case CASH:
                holder.imgIcon.setImageResource(R.drawable.money_andr);
                break;

        }

        // Both branches set visibility, so a recycled row never carries over the previous row's
        // fiscal mark.
        if (item.getFiscalCheck()) {
            holder.imgIconFiscal.setVisibility(View.VISIBLE);
        } else {
            holder.imgIconFiscal.setVisibility(View.GONE);
        }

        holder.lblTime.setText(item.getDateOper());
        String mpan = "";
        // Unlike a plain length check, a null PAN is allowed here and shows just "*";
        // "1234567812345678" shows "*5678".
        if (item.getNumberPan() != null && item.getNumberPan().length() > 5) {
            mpan = item.getNumberPan().substring(item.getNumberPan().length() - 4, item.getNumberPan().length());
        }
        holder.lblNumber.setText("*" + mpan);
        String amount = item.getAmount().toString();
        // The amount's string form is rescaled with the current currency exponent, using a new
        // manager for each row.
        CurrencyExponentManager currencyExponentManager = new CurrencyExponentManager(Config.currency.getExponent(), amount);
        amount = currencyExponentManager.getAmountTransform();
        holder.lblSumm.setText(amount);
        // Applied to every returned row, whether it was new or recycled.
        AcquiringApplication.installFonts(convertView, null);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layHolder;
        TextView lblTime;
        TextView lblNumber;
        TextView lblSumm;
        ImageView imgIcon;
        ImageView imgIconFiscal;
    }

}

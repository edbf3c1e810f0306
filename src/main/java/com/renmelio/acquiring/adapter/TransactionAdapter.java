/*
 * Turns locally held Transaction records into transaction_item rows, each with an operation icon,
 * an optional fiscal mark, a timestamp with a two-digit year, a masked card tail and the amount.
 * getView reuses a ViewHolder cached in each row's tag. It picks the icon from the numeric type
 * together with the success, returned and cash flags. One of these cases hides the row's layout
 * instead of drawing an icon. setContent swaps the list, and notifyData redraws after the current
 * list has been changed in place.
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
import com.renmelio.acquiring.data.Transaction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int itemResourceId;


    private List<com.renmelio.acquiring.data.Transaction> contentItems = new ArrayList<Transaction>();

    /**
     * Two-digit year and minutes, no seconds; one instance serves every row.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm");

    public TransactionAdapter(Context context, List<Transaction> contentItems) {
        mInflater = LayoutInflater.from(context);
        this.itemResourceId = R.layout.transaction_item;
        this.contentItems = contentItems;
    }

    public void setContent(ArrayList<Transaction> contentItems) {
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
     * Forwards to notifyDataSetChanged; because the adapter holds the caller's list, this is how
     * in-place edits reach the screen without setContent.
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

    /**
     * Recycles convertView. Everything that varies by row is set again here, including the holder
     * visibility that case 2 may set to GONE.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Transaction item = contentItems.get(position);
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
        // Colours rather than drawables here; the parity choice is repeated on every call so
        // recycled rows take the right shade.
        if (position % 2 == 0) {
            holder.layHolder.setBackgroundResource(R.color.status_list_gray_1);
        } else {
            holder.layHolder.setBackgroundResource(R.color.status_list_gray_2);
        }
        // This must run before the switch, because case 2 may set GONE after it.
        holder.layHolder.setVisibility(View.VISIBLE);
        // Types outside 1 to 6 set no icon, so the ImageView keeps the image left by the layout or
        // a previous row.
        switch (item.getType()) {
            case 1:
                // A purchase shows icon2 if it was either returned or successful; anything else
                // shows the cancel icon.
                if (item.isReturned() || item.isSuccessful()) {
                    holder.imgIcon.setImageResource(R.drawable.icon2);
                } else {
                    holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                }
                break;

            case 2:
                // Cash type-2 rows get icon3 whatever their status; non-cash ones get icon4 only
                // when successful and otherwise have their layout hidden.
                if (item.getCash().equals("cash")) {
                    holder.imgIcon.setImageResource(R.drawable.icon3);
                } else {
                    if (item.isSuccessful()) {
                        holder.imgIcon.setImageResource(R.drawable.icon4);
                    } else {
                        holder.layHolder.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                break;
            case 4:
                holder.imgIcon.setImageResource(R.drawable.op_cancel_icon);
                break;
            case 5:
                holder.imgIcon.setImageResource(R.drawable.money_andr);
                break;
            case 6:
                holder.imgIcon.setImageResource(R.drawable.icon5);
                break;
        }

        // Print values other than 0 and 1 leave the fiscal icon as the recycled view had it.
        if (item.getPrint() == 0) {
            holder.imgIconFiscal.setVisibility(View.GONE);
        }
        if (item.getPrint() == 1) {
            holder.imgIconFiscal.setVisibility(View.VISIBLE);
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(item.getTime());
        holder.lblTime.setText(format.format(cal.getTime()));
        String cardnum = "";
        if (item.getCardnumber().length() > 5) {
            cardnum = item.getCardnumber().substring(item.getCardnumber().length() - 4, item.getCardnumber().length());
        }
        holder.lblNumber.setText("*" + cardnum);

        // Only the decimal separator is forced to '.', while grouping still follows the default
        // locale; for example, "1234.5" formats as "1,234.50" where the locale groups with a
        // comma.
        DecimalFormatSymbols s = new DecimalFormatSymbols();

        s.setDecimalSeparator('.');
        DecimalFormat f = new DecimalFormat("#,##0.00", s);

        // getAmount is parsed as a float before formatting, so it is expected to hold a numeric
        // string.
        holder.lblSumm.setText(String.valueOf(f.format(Float.valueOf(item.getAmount()))));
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

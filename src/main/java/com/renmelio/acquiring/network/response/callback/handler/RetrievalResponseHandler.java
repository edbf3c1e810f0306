/*
 * Turns the server's list of returnable transactions into local transaction records for the Return
 * screen. The data string of each transaction is split on "||": field 0 is the date, 1 the amount
 * in minor units, 2 to 4 go to the record constructor, 6 the currency code, 7 the reference, and
 * 11 the fiscal flag. Records are appended to the Return activity's tr_items. Then, on the
 * handler, either the adapter is filled or a message is shown whose dismissal runs showMain. The
 * context must be a Return activity.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.objects.Transaction;
import com.renmelio.acquiring.network.response.RetrievalResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class RetrievalResponseHandler extends AbstractCallbackReceiver<RetrievalResponse> {

    /**
     * When false, showMain sets result 103 before finishing, so the caller can tell that no cash
     * menu should follow.
     */
    private final boolean cash;

    private Runnable showMain = new Runnable() {
        @Override
        public void run() {
            if (!cash) {
                ((Activity) context).setResult(103); //103 for no cash menu
            }
            ((Activity) context).finish();
        }
    };

    public RetrievalResponseHandler(Activity context, CustomProgressDialog dialog, boolean cash) {
        super(context, dialog);
        repeatMessage = context.getString(R.string.return_get_transactions) + context.getString(R.string.repeat_message);
        this.cash = cash;
    }

    @Override
    public void onSuccess(RetrievalResponse retrievalResponse) {
        super.onSuccess(retrievalResponse);
        dialogClose();
        prolongSession(retrievalResponse.getSessionTimeout().intValue());

        for (Transaction transaction : retrievalResponse.getTransactions()) {
            // The pipes are escaped because split takes a regex. Fields 0 to 4 are read without a
            // guard, so each record needs at least five fields.
            String[] splitString = transaction.getData().split("\\|\\|");
            CustomLog.d("return", "split string " + splitString[0] + " 1: " + splitString[1] + " 2: " + splitString[2] + " 3: " + splitString[3]);

            String CurrencyCode_for_add = null;
            String RefNUM_for_add = null;
            // Optional fields are read inside try blocks, so a short record leaves them null
            // instead of stopping the loop.
            try {
                RefNUM_for_add = splitString[7];
            } catch (Exception e) {
            }

            try {
                CurrencyCode_for_add = splitString[6];
                CustomLog.d("return", "Currency code : " + CurrencyCode_for_add);
            } catch (Exception e) {
            }

            String fiscal_for_add;
            try {
                fiscal_for_add = splitString[11];
                CustomLog.d("return", "fiscal : " + fiscal_for_add);
            } catch (Exception e) {
                fiscal_for_add = null;
            }

            SimpleDateFormat date_to_parse = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
            // If parsing fails, the record keeps the current time as its date.
            Date d1 = new Date();

            try {
                d1 = date_to_parse.parse(splitString[0]);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            SimpleDateFormat time_to_set = new SimpleDateFormat("dd:MM:yy HH:mm:ss");

            CustomLog.d("return", "Summ_before_exp = " + splitString[1]);

            // The amount from the server is an integer string of minor units, formatted by the
            // currency exponent. With exponent 2, "5" pads to "005" and becomes "0.05", and
            // "12345" becomes "123.45". With exponent 3, "7" pads to "0007" and becomes "0.007".
            // Any other exponent leaves "0".
            String s_amount = "0";
            if (Config.currency.getExponent().intValue() == 0) {
                s_amount = splitString[1];
            } else if (Config.currency.getExponent().intValue() == 2) {
                String temp_grn = splitString[1];

                try {
                    if (temp_grn.length() < 3) {
                        temp_grn = TagUtils.lpad(temp_grn, 3, '0');
                    }

                    temp_grn = temp_grn.substring(0, temp_grn.length() - 2) + "." +
                            temp_grn.substring(temp_grn.length() - 2, temp_grn.length());
                    s_amount = temp_grn;
                } catch (Exception e3) {
                }
            }else if (Config.currency.getExponent().intValue() == 3) {
                String temp_grn = splitString[1];

                try {
                    if (temp_grn.length() < 4) {
                        temp_grn = TagUtils.lpad(temp_grn, 4, '0');
                    }

                    temp_grn = temp_grn.substring(0, temp_grn.length() - 3) + "." +
                            temp_grn.substring(temp_grn.length() - 3, temp_grn.length());
                    s_amount = temp_grn;
                } catch (Exception e3) {
                }
            }

            CustomLog.d("return", "Summ_after_exp = " + s_amount);

            // The record gets id 0, the parsed date in milliseconds, fields 4, 2 and 3, and the
            // logged-in operator.
            com.renmelio.acquiring.data.Transaction tr = new com.renmelio.acquiring.data.Transaction(0, d1.getTime(),
                    splitString[4], s_amount, 0, splitString[2], splitString[3], Login.OpLogin);
            // Each record is marked as returned and not successful.
            tr.setReturned(true);
            tr.setSuccessful(false);
            // The record is marked for printing only when field 11 is exactly "1".
            if (fiscal_for_add != null && fiscal_for_add.equals("1"))
                tr.setPrint(1);
            // Currency codes are left-padded to four characters: "643" becomes "0643" and "40"
            // becomes "0040". Any other length is kept as is. A missing field falls back to the
            // configured currency code, while the name always comes from the configured currency.
            if (CurrencyCode_for_add != null) {
                if(CurrencyCode_for_add.length()==3){
                    CurrencyCode_for_add="0"+CurrencyCode_for_add;
                }else if(CurrencyCode_for_add.length()==2){
                    CurrencyCode_for_add="00"+CurrencyCode_for_add;
                }
                tr.setCurrencyCode(CurrencyCode_for_add);
            }
            else tr.setCurrencyCode(Config.currency.getCode());
            tr.setCurrencyName(Config.currency.getName());
            if (RefNUM_for_add != null)
                tr.setRgid(RefNUM_for_add);

            ((Return) context).tr_items.add(tr);

            if (((Return) context).tr_items != null)
                CustomLog.d("return", "context.tr_items.size()= " + ((Return) context).tr_items.size());
            else CustomLog.d("return", "context.tr_items = null !!!");

        }

        CustomLog.d("return", "context.tr_items final size = " + ((Return) context).tr_items.size());

        // UI updates are posted to the handler so they run on the handler's thread after all
        // records are added.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (((Return) context).tr_items.size() > 0) {
                    ((Return) context).returnAdapter.setContent(((Return) context).tr_items);
                    ((Return) context).onReturnFromApp();
                    ((Return) context).showPaymentSystemLogo(null);
                } else {
                    InternetReader.showBasicError(context, context.getString(R.string.no_reversal_operations), showMain,
                            context.getString(R.string.ok));
                }
            }
        });
    }

    @Override
    protected void onErrorResponse(final RetrievalResponse response) {
        dialogClose();
        // The timeout is unboxed without a null check, so error replies to this request must carry
        // it.
        prolongSession(response.getSessionTimeout().intValue());

        handler.post(new Runnable() {
            @Override
            public void run() {
                InternetReader.showBasicError(context, context.getString(R.string.error_code) + response.getResultCode()
                        + context.getString(R.string.error_message) + response.getResultString());
            }
        });
    }

    @Override
    protected void onSessionTimeout() {
        // The static flag is set before the inherited timeout handling runs, so that handling can
        // see it.
        Return.isTimeoutRefresh = true;
        super.onSessionTimeout();
    }
}

package com.renmelio.util;

import android.content.Context;

import com.renmelio.acquiring.R;
import com.renmelio.log.terminal.CustomLog;

/**
 * Measures the time between PIN pad CVM state 0 and state 1, and reports an error when it passes
 * the chosen timeout.
 */
public class PinByPass {
    private long prevDateFormat; // date formation
    private long difference;//определяет временную разницу
    private long timeoutNfc;//определяет время при котором возникнет ошибка

    private long timeoutOld;

    private long timeout;// таймаут по которому возникнет ошибка


    private long currentDateFormat;

    public PinByPass() {
        difference = 0;
        timeoutNfc = 30000; //разница для nfc составит 30с
        timeoutOld = 55000; //разница 55с для старых прошивок
        timeout = 0;
    }

    /**
     * State 0 starts timing; state 1 takes the difference once and clears the start, so a repeated
     * 1 leaves the last difference as it was.
     */
    public long managerPinByPass(int pinpadCvm) {
        if (pinpadCvm == 0) {
            prevDateFormat = createNewDate();
        }

        if ((pinpadCvm == 1) && (prevDateFormat != 0)) {
            currentDateFormat = createNewDate();
            difference = currentDateFormat - prevDateFormat;
            prevDateFormat = 0;
        }

        CustomLog.d("difference", String.valueOf(difference));
        return difference;
    }


    //----create new Date
    private long createNewDate() {
        return System.currentTimeMillis();
    }

    // message error
    public String getMessage(Context context) {
        String timeoutError = null;
        // typeTimeOut must be called first; with timeout still 0, any positive difference gives
        // the error.
        if (difference > timeout) {
            timeoutError = context.getString(R.string.timeout_error_transaction);
        }
        return timeoutError;
    }

    public long typeTimeOut(boolean isNfc) {
        timeout = 0;
        if (isNfc) {
            timeout = timeoutNfc;
        } else {
            timeout = timeoutOld;
        }
        return timeout;
    }
}

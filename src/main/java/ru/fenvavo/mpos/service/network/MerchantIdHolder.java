/*
 * Holds one process-wide merchant id that can be set once and is kept in SharedPreferences. init
 * must run before getInstance, which throws otherwise. The constructor loads any stored id.
 * setMerchantId ignores zero and ignores every call once an id is known; it writes the first
 * nonzero id to the preferences.
 */
package ru.fenvavo.mpos.service.network;

import android.content.SharedPreferences;

public class MerchantIdHolder {

    private static final String MERCHANT_ID_KEY = "MERCHANT_ID_KEY";

    private static MerchantIdHolder instance;

    /**
     * Zero means no id yet. The field is volatile, so getMerchantId sees a value set under the
     * lock on another thread.
     */
    private volatile long merchantId = 0;

    private SharedPreferences preferences;

    public static MerchantIdHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MerchantId holder has not been initialized!");
        }
        return instance;
    }

    public static void init(SharedPreferences preferences) {
        instance = new MerchantIdHolder(preferences);
    }

    private MerchantIdHolder(SharedPreferences preferences) {
        if (preferences == null) {
            throw new IllegalArgumentException("Not null preferences required!");
        }

        long merchantId;
        try {
            merchantId = preferences.getLong(MERCHANT_ID_KEY, 0);
        } catch (ClassCastException e) {
            // the value may have been stored as int
            merchantId = preferences.getInt(MERCHANT_ID_KEY, 0);
        }

        // The preferences are kept only when nothing was stored, so setMerchantId writes at most
        // once per process.
        if (merchantId != 0) {
            this.merchantId = merchantId;
        } else {
            this.preferences = preferences;
        }
    }

    public long getMerchantId() {
        return merchantId;
    }

    public synchronized void setMerchantId(long merchantId) {
        if (merchantId == 0 || this.merchantId != 0) {
            return;
        }

        this.merchantId = merchantId;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(MERCHANT_ID_KEY, merchantId);
            // commit writes synchronously, before the method returns.
            editor.commit();
        }
    }
}

/*
 * Answers with an image of the localized PIN-check string taken from the MasterForm resources,
 * rendered by BitmapUtil as Base64 PNG.
 */
package com.renmelio.util.verification.client;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;

public class PinClientVerificationResultReceiver implements ClientVerificationResultReceiver {

    private final MasterForm context;

    public PinClientVerificationResultReceiver(MasterForm context) {

        this.context = context;
    }

    @Override
    public String receive() {

        String text = context.getString(R.string.check_signature_pin);
        return BitmapUtil.convertImageResourceIntoBase64String(text);
    }
}

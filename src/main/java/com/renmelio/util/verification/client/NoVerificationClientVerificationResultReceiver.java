/*
 * Answers with an image of the localized contactless signature-check string taken from the
 * MasterForm resources, rendered by BitmapUtil as Base64 PNG.
 */
package com.renmelio.util.verification.client;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;

public class NoVerificationClientVerificationResultReceiver implements ClientVerificationResultReceiver {

    private final MasterForm context;

    public NoVerificationClientVerificationResultReceiver(MasterForm context) {
        this.context = context;
    }

    @Override
    public String receive() {

        String text = context.getString(R.string.check_signature_contactless);
        return BitmapUtil.convertImageResourceIntoBase64String(text);
    }
}

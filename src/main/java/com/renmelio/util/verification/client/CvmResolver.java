/*
 * Picks PIN_ENTERED whenever a PIN was entered; otherwise it picks SIGN_NEEDED for SWIPED or ICC
 * interactions, and NOTHING for any other type, null included.
 */
package com.renmelio.util.verification.client;

import com.renmelio.acquiring.enums.CardInteractionType;

public class CvmResolver {

    public CvmAction resolve(CardInteractionType cardInteractionType,
                             boolean hasPinBeenEntered) {

        return hasPinBeenEntered ? CvmAction.PIN_ENTERED :
                (cardInteractionType == CardInteractionType.SWIPED
                        || cardInteractionType == CardInteractionType.ICC)
                        ? CvmAction.SIGN_NEEDED : CvmAction.NOTHING;
    }
}

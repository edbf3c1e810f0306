/*
 * Turns a controller's card interaction type into a card-method string: "NFC", "EMV" or "TRACK";
 * the String overload returns "MANUAL" unless its argument is exactly "true".
 */
package com.renmelio.util;

import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.interfaces.Controller;
import com.renmelio.interfaces.ControllerPrototype;

public class CardMethodUtil {
    String nfc="NFC";
    String emv="EMV";
    String track="TRACK";
    String mannual="MANUAL";
    /**
     * Starts as UNKNOWN and stays so when the no-argument constructor is used or the controller or
     * its prototype is null.
     */
    private CardInteractionType cardInteractionType=CardInteractionType.UNKNOWN;

    public CardMethodUtil() {}

    public CardMethodUtil(Controller controller) {
        this.cardInteractionType=CardInteractionType.UNKNOWN;
        if(controller!=null
                && controller.controllerPrototype!=null)
            this.cardInteractionType = controller.controllerPrototype.getInteractionType();
    }

    public CardMethodUtil(ControllerPrototype сontrollerPrototype) {
        this.cardInteractionType=CardInteractionType.UNKNOWN;
        if(сontrollerPrototype!=null)
            this.cardInteractionType = сontrollerPrototype.getInteractionType();
    }

    /**
     * UNKNOWN and any other unlisted type fall through the switch and give null; a null type is
     * reset to UNKNOWN first, since switching on a null enum throws NullPointerException.
     */
    public String createCardMethod() {
        String typeCard=null;
        if(cardInteractionType==null)
            cardInteractionType=CardInteractionType.UNKNOWN;
        switch (cardInteractionType) {
            case CONTACTLESS:
                typeCard = nfc;
                break;
            case ICC:
                typeCard=emv;
                break;
            case SWIPED:
                typeCard=track;
                break;
        }
        return typeCard;
    }

    public String createCardMethod(String is_Contactless) {

        // Only exactly "true" gives null; null, "TRUE" or "false" all give "MANUAL".
        return "true".equals(is_Contactless)?null:mannual;

    }
}

/*
 * Picks the activation description and the activation text getter. Each lookup prefers a class
 * returned by AcquiringApplication.getExtendedClass for the library class, creates it by
 * reflection and falls back to the library class itself when anything throws.
 */
package com.renmelio.acquiring.library.util;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationByEmailDescription;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationByPhoneDescription;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationTextGetter;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationTypeDescription;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationTypeUtils {

    /**
     * newInstance needs an accessible no-argument constructor; any failure propagates, and the
     * callers catch it to build the default.
     */
    private static Object createExtendedClass(Class clazz) throws Exception{
        Object description = AcquiringApplication.getExtendedClass(clazz).newInstance();
        return description;
    }

    public static ActivationTypeDescription getDescription(ActivationType activationType) {
        ActivationTypeDescription description;
        // Only EMAIL gets the email description; every other type falls into default. A null type
        // throws NullPointerException at the switch.
        switch (activationType) {
            case EMAIL:
                try {
                    // The cast sits inside the try, so a returned class that isn't an
                    // ActivationTypeDescription also ends in the default object.
                    description = (ActivationTypeDescription) createExtendedClass(ActivationByEmailDescription.class);
                } catch (Exception e) {
                    description = new ActivationByEmailDescription();
                }
                break;
            default:
                try {
                    description = (ActivationTypeDescription) createExtendedClass(ActivationByPhoneDescription.class);
                } catch (Exception e) {
                    description = new ActivationByPhoneDescription();
                }
                break;
        }
        return description;
    }

    public static String getText(ActivationType activationType) {
        ActivationTextGetter textGetter;
        try{
            // A fresh getter is created on each call; nothing is cached.
            textGetter = (ActivationTextGetter) createExtendedClass(ActivationTextGetter.class);
        } catch (Exception e){
            textGetter = new ActivationTextGetter();
        }
        return textGetter.getText(activationType);
    }

}

/*
 * Guava Converter that maps a Roam ApplicationIdentifier to its application label, so identifiers
 * can be listed or chosen by name.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.search.selected;

import com.google.common.base.Converter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

public class RoamApplicationIdentifierStringConverter extends Converter<ApplicationIdentifier, String> {
    @Override
    protected String doForward(ApplicationIdentifier applicationIdentifier) {
        // Guava's convert passes null through as null without calling this method.
        return applicationIdentifier.getApplicationLabel();
    }

    @Override
    protected ApplicationIdentifier doBackward(String s) {
        return null;
    }
}

/*
 * Selection service specialised for Roam application identifiers, binding the identifier list type
 * to the converter that gives each identifier's label as its string form.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.search.service;

import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.List;

import ru.fenvavo.cardreaderlib.readers.allreader.converter.SelectionService;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.search.selected.RoamApplicationIdentifierStringConverter;

public class AidSelectionServiceRoam extends SelectionService<ApplicationIdentifier,
        List<ApplicationIdentifier>, RoamApplicationIdentifierStringConverter> {
    public AidSelectionServiceRoam(List<ApplicationIdentifier> listApplicationIdentifiers, RoamApplicationIdentifierStringConverter roamConverter) {
        // Both the list and the converter are handed unchanged to the SelectionService
        // constructor.
        super(listApplicationIdentifiers,roamConverter);
    }
}

/*
 * Converts ApplicationIdComponents into Roam AidsComponentData, combining the country code with
 * reader-type and transaction-type values produced by their own Roam converters.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.application.identifier;

import com.example.dmitry.roamlib.data.external.AidsComponentData;

import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.readers.type.ConverterReaderTypeContactRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type.ConverterTransTypeRoam;

public class ConverterApplicationIdComponentsRoam extends ConverterApplicationIdComponents<AidsComponentData> {

    @Override
    public AidsComponentData createApplicationComponents(ApplicationIdComponents applicationIdComponents) {
        AidsComponentData aidsComponentData;

        // Null input yields null rather than an empty object.
        if (applicationIdComponents == null) {
            aidsComponentData = null;
        } else {
            aidsComponentData = new AidsComponentData();
            // InitAidList.searchLimit likewise prepends "0" to a currency code before comparing it
            // with a country code.
            aidsComponentData.setCountryCode("0" + applicationIdComponents.getCountryCode());

            ConverterReaderTypeContactRoam convertorReaderTypeContact = new ConverterReaderTypeContactRoam();
            // A fresh converter is built on each call; none of them keeps state between calls
            // here.
            aidsComponentData.setTypeReaderContactRoam(convertorReaderTypeContact.createReaderTypeContact(
                    applicationIdComponents.getReaderTypeContact()));

            ConverterTransTypeRoam convertorTransType = new ConverterTransTypeRoam();
            aidsComponentData.setTypeTransRoam(convertorTransType.createTransType(applicationIdComponents.getTransactionType()));
        }

        return aidsComponentData;
    }
}

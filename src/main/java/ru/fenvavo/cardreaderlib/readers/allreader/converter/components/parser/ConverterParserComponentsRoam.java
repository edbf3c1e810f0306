/*
 * Builds the Roam library's ParserData from common ParserComponents. Terminal settings are copied
 * directly, while the limit, TACs, card format and card transaction type are each handed to their
 * own Roam converter. A null input yields null; any other input gets a new ParserData. The
 * settings section is optional: when it is absent the terminal fields stay unset and the limit and
 * TACs converters receive null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.parser;

import com.example.dmitry.roamlib.data.external.ParserData;

import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.TacsComponents;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.limits.ConverterContactlessLimitComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.tacs.ConverterTacsComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.formats.ConverterCardFormatTypeRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.type.ConverterCardTransTypeRoam;

public class ConverterParserComponentsRoam extends ConverterParserComponents<ParserData> {

    @Override
    public ParserData createParserComponents(ParserComponents parserComponents){

        ParserData parserData;

        if (null == parserComponents) {
            parserData = null;
        }
        else {
            parserData = new ParserData();
            // cardData is dereferenced below without a check, so getCardData() must be non-null
            // whenever parserComponents is.
            CardData cardData = parserComponents.getCardData();
            // These start as null so the converters below still run, with null input, when the
            // settings section is missing; the TACs converter then returns null.
            ContactlessLimit limit = null;
            TacsComponents tacsComponents = null;
            if (null != parserComponents.getSettingsSection()) {
                parserData.setTerminalCapabilities(parserComponents.getSettingsSection().getTerminalCapabilities());
                parserData.setPinByPass(parserComponents.getSettingsSection().isPinByPassIsAllowed());
                parserData.setT9f1d(parserComponents.getSettingsSection().getT9f1d());
                limit = parserComponents.getSettingsSection().getLimit();
                tacsComponents = parserComponents.getSettingsSection().getTacsComponents();
            }
            ConverterContactlessLimitComponentsRoam convertorContactlessLimitComponents = new ConverterContactlessLimitComponentsRoam();
            parserData.setLimit(convertorContactlessLimitComponents.createContactlessLimitComponents(limit));
            ConverterTacsComponentsRoam convertorTacsComponents = new ConverterTacsComponentsRoam();
            parserData.setTacsData(convertorTacsComponents.createTacsComponents(tacsComponents));
            ConverterCardFormatTypeRoam convertorCardFormatType = new ConverterCardFormatTypeRoam();
            // Card format and card transaction type come from cardData, not from the settings
            // section, so they are set in every non-null case.
            parserData.setTypeCardFormatRoam(convertorCardFormatType.createCardFormatType(cardData.getCardFormat()));
            ConverterCardTransTypeRoam convertorCardTransType = new ConverterCardTransTypeRoam();
            parserData.setTypeCardTransRoam(convertorCardTransType.createCardTransType(cardData.getCardType()));
        }

        return parserData;
    }
}

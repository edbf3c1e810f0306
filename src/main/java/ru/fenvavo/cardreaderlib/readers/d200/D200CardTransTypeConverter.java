package ru.fenvavo.cardreaderlib.readers.d200;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.util.d200lib.enums.CardEntryType;

/**
 * Конвертер возможных типов операций с картами для картридера D200.
 */
public class D200CardTransTypeConverter {
    /**
     * Конвертировать тип ввода карты в тип операции
     * @param in тип, пришедший от картридера
     * @return тип операции
     */
    public static CardTransType convert(CardEntryType in) {
        // FALLBACK is reported as a magnetic stripe read, and both contactless modes collapse into
        // CONTACTLESS_EMV. A null input throws from the switch.
        CardTransType type;
        switch (in) {
            case MAGNETIC_STRIPE:
            case FALLBACK:
                type = CardTransType.MAGNETIC_STRIPE;
                break;
            case CHIP:
                type = CardTransType.CONTACT_EMV;
                break;
            case CONTACTLESS_MS:
            case CONTACTLESS_EMV:
                type = CardTransType.CONTACTLESS_EMV;
                break;
            // Any entry type not listed, including values added later to CardEntryType, maps to
            // UNKNOWN.
            default:
                type = CardTransType.UNKNOWN;
                break;
        }
        return type;
    }
}

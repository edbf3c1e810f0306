/*
 * Generic base for turning the library's ApplicationId list into a reader-specific identifier list
 * of type T; subclasses such as ConverterApplicationIdRoam supply the conversion.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class ConverterApplicationId<T> {
    public List<T> createApplicationIdList(List<ApplicationId> applicationDataList, TransactionType typetrans,
                                           String countryCode, AppIdType typeAid) {
        return null;
    }
}

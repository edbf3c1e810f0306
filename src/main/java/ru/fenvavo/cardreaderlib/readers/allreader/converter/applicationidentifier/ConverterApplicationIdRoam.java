/*
 * Roam implementation of the application-identifier conversion: it wraps the input list and AID
 * type in an InitAidList and returns that object's list for the given transaction type and country
 * code.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier;

import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.roam.aid.InitAidList;

public class ConverterApplicationIdRoam extends ConverterApplicationId<ApplicationIdentifier> {


    @Override
    public List<ApplicationIdentifier> createApplicationIdList(List<ApplicationId> applicationDataList, TransactionType typetrans,
                                                               String countryCode, AppIdType typeAid) {
        List<ApplicationIdentifier> applicationIdentifierList  = new ArrayList<>();
        // The result is null when applicationDataList is null, otherwise one ApplicationIdentifier
        // per input entry in the same order.
        applicationIdentifierList = new InitAidList(applicationDataList, typeAid).getAidList(typetrans, countryCode);
        return applicationIdentifierList;
    }
}

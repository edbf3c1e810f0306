/*
 * Variant named 750, which splits the start-transaction map on whether the reader interface is
 * contactless or contact. Contactless starts add a binary amount, a fixed other amount, and their
 * own terminal type and capabilities, while contact starts get different fixed values. The
 * transaction-data map gets default action codes when the card supplies none, fixed online PIN
 * block settings, and, for contactless EMV cards, limits and terminal capabilities taken from
 * ParserData.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.example.dmitry.roamlib.data.external.Limit;
import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.enums.TypeCardFormatRoam;
import com.example.dmitry.roamlib.enums.TypeCardTransRoam;
import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;
import com.example.dmitry.roamlib.interfaces.readerroam.util.Util;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

public class GetParameterMap750 extends GetParameterMap {

    public GetParameterMap750() {

    }

    public void GetInputMap750() {

    }

    @Override
    public Map<Parameter, Object> getStartTransactionInputMap(TransactionData transactionData) {
        // This extends the map the base call left in input. The base AmountAuthorizedNumeric entry
        // stays in the map alongside the binary amount.
        super.getStartTransactionInputMap(transactionData);

        //Contactless
        if (transactionData.getTypeReaderContactRoam() == TypeReaderContactRoam.CONTACT_LESS) {

            // Amount is sent as hex, padded to 8 characters
            String strAmountAuthorizedNumeric = transactionData.getAmount();
            if (strAmountAuthorizedNumeric != null) {
                // The amount is parsed as a decimal int. If parsing fails, as for a non-numeric
                // value or one above Integer.MAX_VALUE, the stack trace is printed and the
                // original decimal string is padded instead.
                try {
                    int aint = Integer.valueOf(strAmountAuthorizedNumeric);
                    strAmountAuthorizedNumeric = Util.from10to16(aint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String addZeroStr = Util.addZero(strAmountAuthorizedNumeric, 8);
            input.put(Parameter.AmountAuthorizedBinary, addZeroStr);

            input.put(Parameter.AmountOtherBinary, "00000001");
            input.put(Parameter.TerminalType, "22");
            input.put(Parameter.AdditionalTerminalCapabilities, "6000F0B001");
        }else{
            // Contact transactions use terminal type "21", while the contactless branch above uses
            // "22".
            input.put(Parameter.TerminalType, "21");
            input.put(Parameter.AdditionalTerminalCapabilities, "6000A0A001");
        }

        return input;
    }

    @Override
    public Map<Parameter, Object> getTransactionDataInputMap(ParserData parserData,TransactionData transactionData) {
        super.getTransactionDataInputMap(parserData,transactionData);

        boolean isVisaCard = parserData != null && parserData.getTypeCardFormatRoam() == TypeCardFormatRoam.VISA;

        // Default action codes when the card data carries none
        if(parserData == null || parserData.getTacsData() == null) {
            if (isVisaCard) {
                input.put(Parameter.TerminalActionCodeDefault, "DC4000A800");
                input.put(Parameter.TerminalActionCodeDenial, "0010000000");
                input.put(Parameter.TerminalActionCodeOnline, "DC4004F800");
            }else{
                input.put(Parameter.TerminalActionCodeDefault,"FC50BCA000");
                input.put(Parameter.TerminalActionCodeDenial,"0000000000");
                input.put(Parameter.TerminalActionCodeOnline,"FC50BCF800");
            }
        }

        input.put(Parameter.OnlinePINBlockFormat, "00");
        input.put(Parameter.OnlinePINBlockKeyLocator, "00010101");

        // Because of the short-circuit, transactionData is read only when parserData is non-null.
        // Limits and terminal capabilities apply only to CONTACTLESS_EMV cards, and the floor
        // limit then replaces the zero set by the base. Risk management data is set whenever
        // getT9f1d is non-null, for any card type.
        if( parserData != null && transactionData.getTypeReaderContactRoam() == TypeReaderContactRoam.CONTACT_LESS) {
            String                 sTerminalCapabilities = parserData.getTerminalCapabilities();
            String                   contactlessTransLimit = parserData.getT9f1d();
            Limit contactlessLimitStr = parserData.getLimit();
            TypeCardTransRoam typeTransDataConfiguration = parserData.getTypeCardTransRoam();

            if (contactlessLimitStr != null && typeTransDataConfiguration == TypeCardTransRoam.CONTACTLESS_EMV) {
                input.put(Parameter.OverallContactlessTransactionLimit, contactlessLimitStr.getContactlessTransactionLimit());
                input.put(Parameter.TerminalFloorLimit, contactlessLimitStr.getContactlessFloorLimit());
                input.put(Parameter.Track2DataMasterCard, contactlessLimitStr.getCvmRequiredLimit());
            }

            if (sTerminalCapabilities != null && typeTransDataConfiguration == TypeCardTransRoam.CONTACTLESS_EMV) {
                input.put(Parameter.TerminalCapabilities, sTerminalCapabilities);
            }
            if (contactlessTransLimit != null) {
                input.put(Parameter.TerminalRiskManagementData, contactlessTransLimit);
            }
        }

        return input;
    }
}

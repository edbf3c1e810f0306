/*
 * Variant named 350. It adds fixed terminal type, additional capabilities and configuration
 * entries to the base start-transaction map. When the card data has no TacsData, it adds default
 * action codes to the base transaction-data map: one set for Visa cards and another for every
 * other card format.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.enums.TypeCardFormatRoam;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

public class GetParameterMap350 extends GetParameterMap {

    public GetParameterMap350() {

    }

    public void GetInputMap350() {

    }

    @Override
    public Map<Parameter, Object> getStartTransactionInputMap(TransactionData transactionData) {
        // The base call stores its map in input, which this method then extends and returns.
        super.getStartTransactionInputMap(transactionData);
        input.put(Parameter.TerminalType, "21");
        input.put(Parameter.AdditionalTerminalCapabilities, "6000008001");
        input.put(Parameter.TerminalConfiguration, "03");

        return input;
    }

    @Override
    public Map<Parameter, Object> getTransactionDataInputMap(ParserData parserData,TransactionData transactionData) {
        super.getTransactionDataInputMap(parserData,transactionData);

        // A null parserData counts as non-Visa, so it gets the second set of defaults.
        boolean isVisaCard = parserData != null && parserData.getTypeCardFormatRoam() == TypeCardFormatRoam.VISA;

        if (parserData != null) {
            parserData.getTacsData();
        }

        // Default action codes when the card data carries none
        if(parserData == null || parserData.getTacsData() == null) {
            if (isVisaCard) {
                input.put(Parameter.TerminalActionCodeDefault, "DC4000A800");
                input.put(Parameter.TerminalActionCodeDenial, "0010000000");
                input.put(Parameter.TerminalActionCodeOnline, "DC4004F800");
            }else{
                input.put(Parameter.TerminalActionCodeDefault,"FC50808000");
                input.put(Parameter.TerminalActionCodeDenial,"0000000000");
                input.put(Parameter.TerminalActionCodeOnline,"FC50808000");
            }
        }
        return input;
    }
}

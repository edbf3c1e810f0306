/*
 * Builds the parameter maps sent with each EMV reader command: start transaction, transaction
 * data, transaction stop, final application selection and complete transaction. Each builder
 * creates a new EnumMap keyed by Parameter, puts the Command entry, fills in fixed and
 * caller-derived values, and returns the map. Every builder except the complete-transaction one
 * also stores its map in the public input field. Subclass overrides rely on that field: they call
 * the super method, then add or replace entries in input before returning it.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.PaymentData;
import com.example.dmitry.roamlib.data.external.TacsData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.enums.TypeTransRoam;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public class GetParameterMap {

    public static final int TYPE_BUY = 0;
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_MONEYBACK = 2;
    public static final int TYPE_PAY_CASH = 5;
    /**
     * Holds the map from the latest builder call. Each builder assigns a new map, so later calls
     * do not change a map that was returned earlier. Subclass overrides read this field right
     * after calling super, so the super call must come first.
     */
    public EnumMap<Parameter, Object> input;

    public GetParameterMap() {
    }

    public void GetInputMap() {

    }

    /**
     * Currency, country and exponent are each formed by putting one zero in front of the
     * TransactionData value, so a currency of "123" becomes "0123". The transaction type and the
     * amount depend on TypeTransRoam.
     */
    public Map<Parameter,Object> getStartTransactionInputMap(TransactionData transactionData){

        String strAmountAuthorizedNumeric = transactionData.getAmount();
        TypeTransRoam typeTransRoam = transactionData.getTypeTransRoam();
        String sTerminalCapabilities = transactionData.getTerminalCapabilities();

        String sTransactionType = "00";
        String strCurrencyCode = "0" + transactionData.getCurrency();
        String strCountryCode = "0" + transactionData.getCountryCode();
        String strCurrencyExponent = "0" + transactionData.getCurrencyExponent();

        input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVStartTransaction);
        input.put(Parameter.TransactionCurrencyCode, strCurrencyCode);

        // Only PAYMENT, REFUND and CANCEL put a TransactionType entry. For any other type the key
        // stays absent, because the initial "00" is never stored by itself.
        if(typeTransRoam == TypeTransRoam.PAYMENT){
            sTransactionType = "00";
            input.put(Parameter.TransactionType, sTransactionType );
        }
        else if(typeTransRoam == TypeTransRoam.REFUND){
            sTransactionType = "20";
            input.put(Parameter.TransactionType, sTransactionType );
        }
        else if (typeTransRoam == TypeTransRoam.CANCEL) {
            sTransactionType = "02";
            input.put(Parameter.TransactionType, sTransactionType );
        }


        // The amount is left-padded with zeros to 12 digits, so "150" becomes "000000000150", and
        // a value of 12 or more characters goes in unchanged. With no amount, REFUND sends a fixed
        // amount of one, CANCEL sends zero, and other types send no AmountAuthorizedNumeric entry.
        if(strAmountAuthorizedNumeric != null){
            if(strAmountAuthorizedNumeric.length() < 12) {
                int len = 12 - strAmountAuthorizedNumeric.length();
                for(int i = 0 ; i < len ; i++)
                    strAmountAuthorizedNumeric = "0" + strAmountAuthorizedNumeric;
            }
            input.put(Parameter.AmountAuthorizedNumeric, strAmountAuthorizedNumeric);
        }else{
            if(typeTransRoam == TypeTransRoam.REFUND){
                input.put(Parameter.AmountAuthorizedNumeric, "000000000001");
            }else if(typeTransRoam == TypeTransRoam.CANCEL){
                input.put(Parameter.AmountAuthorizedNumeric, "000000000000");
            }
        }

        input.put(Parameter.AmountOtherNumeric, "000000000000");

        // Date and time are each formatted from a new Date in the JVM default time zone, as yyMMdd
        // here and HHmmss below.
        SimpleDateFormat curDateFormat = new SimpleDateFormat("yyMMdd");
        String dateObj =curDateFormat.format(new Date());

        input.put(Parameter.TransactionDate, dateObj);
        input.put(Parameter.TerminalCountryCode, strCountryCode);

        input.put(Parameter.DefaultValueForDDOL, "9F3704");

        // Response codes as ASCII: Y1, Z1, Y2, Z2, Y3, Z3, 00, 05, 01, 04
        input.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");

        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        input.put(Parameter.TransactionTime, format.format(new Date()));

        input.put(Parameter.POSEntryMode, "00");
        input.put(Parameter.MerchantCategoryCode, "0000");
        input.put(Parameter.TerminalIdentification, "0000000000000000");
        input.put(Parameter.TransactionSequenceCounter, "00110321");

        input.put(Parameter.TransactionCurrencyExponent, strCurrencyExponent); //TODO - calculate exponent value for the current transction currency

        // A null or empty capabilities string falls back to the fixed value in the else branch.
        // Any other string is stored as given.
        if(sTerminalCapabilities != null && !"".equals(sTerminalCapabilities)) {
            input.put(Parameter.TerminalCapabilities, sTerminalCapabilities ); //TODO - setup dynamicly
        }else
            input.put(Parameter.TerminalCapabilities, "E0F0C8");

        return input;
    }

    /**
     * Floor limit, threshold and both target percentages are always zero here. The action codes
     * are copied from the card's TacsData only when both parserData and its TacsData are present.
     * Otherwise the three action-code keys are left out, for subclasses to fill.
     */
    public Map<Parameter,Object> getTransactionDataInputMap(ParserData parserData,TransactionData transactionData){

        input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionData);
        input.put(Parameter.TerminalFloorLimit, "00000000");
        input.put(Parameter.ThresholdValue, "00000000");
        input.put(Parameter.TargetPercentage, "00");
        input.put(Parameter.Maximumtargetpercentage, "00");
        if(parserData !=null) {
            if(parserData.getTacsData() != null) {
                TacsData tacsData = parserData.getTacsData();
                input.put(Parameter.TerminalActionCodeDefault, tacsData.getTacDefault());
                input.put(Parameter.TerminalActionCodeDenial, tacsData.getTacDenial());
                input.put(Parameter.TerminalActionCodeOnline, tacsData.getTacOnline());
            }
        }
        return input;
    }

    public Map<Parameter,Object> getTransactionStopInputMap(){

        input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionStop);
        return input;
    }

    /**
     * A null aid falls back to a fixed application identifier, so this map always has an
     * ApplicationIdentifier entry.
     */
    public Map<Parameter,Object> getFinalApplicationSelectionInputMap(ApplicationIdentifier aid){

        input = new EnumMap<Parameter, Object>( Parameter.class );
        input.put( Parameter.Command, Command.EMVFinalApplicationSelection );
		/*Parameter.ApplicationIdentifier -- Required*/
        if(aid != null){
            input.put( Parameter.ApplicationIdentifier, aid.getAID());
        }else{
            input.put( Parameter.ApplicationIdentifier, "A0000000031010");

        }
        return input;
    }

    /**
     * Builds the same map as getFinalApplicationSelectionInputMap, except that a null aid leaves
     * out the ApplicationIdentifier entry instead of using the fallback.
     */
    public Map<Parameter,Object> sendFinalApplicationSelectionCommand(ApplicationIdentifier aid,
                                                                      DeviceResponseHandler responseHandler){

        input = new EnumMap<Parameter, Object>( Parameter.class );
        input.put( Parameter.Command, Command.EMVFinalApplicationSelection );
		/*Parameter.ApplicationIdentifier -- Required*/
        if(aid != null){
            input.put( Parameter.ApplicationIdentifier, aid.getAID());
        }
        return input;
    }

    /**
     * Uses a local map, so unlike the other builders it leaves the input field as the previous
     * call set it. The authorization code keeps its fixed default when paymentData or its auth
     * code is null.
     */
    public Map<Parameter,Object> getCompleteTransactionInputMap(PaymentData paymentData){

        String authCode = "010203040506";

        if(paymentData != null ) {
            if (paymentData.getAuthCode() != null ) {
                authCode = paymentData.getAuthCode();
            }
        }

        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVCompleteTransaction);
        input.put(Parameter.ResultofOnlineProcess, "01");
        input.put(Parameter.AuthorizationCode, authCode);
        input.put(Parameter.AuthorizationResponseCode, "3030");

        // Extra TLV tags supplied with the payment data
        if (paymentData != null) {
            Map<String, String> map = paymentData.getTlvTags();
            if (map != null) {
                // Each tag string is resolved through Parameter.getEnum, and tags with no match
                // are skipped. A matching tag replaces any entry put above, such as
                // AuthorizationCode.
                for (String tagStr : map.keySet()) {
                    Parameter p = Parameter.getEnum(tagStr);
                    if (p != null) {
                        input.put(p, map.get(tagStr));
                    }
                }
            }
        }

        return input;
    }
}

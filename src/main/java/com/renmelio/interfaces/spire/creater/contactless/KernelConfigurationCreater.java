/*
 * Fills a KernelConfiguration builder for one contactless AppId. It always enables zero-amount,
 * floor, transaction and CVM limit checks, and takes EMV/MSD support from the entry type. It then
 * branches on the payment system: PAYPASS gets MasterCard processing, an optional 9F1D tag and its
 * DDOL, while PAYWAVE gets Visa pre-processing, its DDOL and terminal transaction qualifiers.
 * Finally it sets capabilities, action codes, TDOL/UDOL and priority from the entry. Nothing
 * changes when the builder or appId is null.
 */
package com.renmelio.interfaces.spire.creater.contactless;

import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.network.response.enums.ContactlessType;
import com.renmelio.acquiring.network.response.objects.AppId;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactlessIdPaymentSystem;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class KernelConfigurationCreater {

    public KernelConfiguration.Builder addKernelConfiguration(KernelConfiguration.Builder builder,
                                                              AppId appId,
                                                              ContactlessType cardEntryType,
                                                              ContactlessIdPaymentSystem type,
                                                              TypeTransaction typeTransaction) {
        if ( builder != null && appId != null ){
            builder.performZeroAmountCheck(true);
            builder.allowZeroAmount(true);

            builder.performFloorLimitCheck(true);
            builder.performTransactionLimitCheck(true);
            builder.performCvmRequiredLimitCheck(true);

            // With no card entry type, the kernel supports EMV only and not MSD.
            boolean emv = cardEntryType != null ? cardEntryType.isEmv() : true;
            boolean msd = cardEntryType != null ? cardEntryType.isMsd() : false;
            builder.emvSupported(emv);
            builder.msdSupported(msd);

            builder.allowPartialMatch(true);
            builder.onDeviceCvmSupported(true);

            // An UNKNOWN payment system enters neither branch, so no DDOL, qualifiers or 9F1D tag
            // are set for it.
            if ( type == ContactlessIdPaymentSystem.PAYPASS ) {
                builder.masterCardProcessingRequired(true);
                // Terminal risk management data, when present, takes precedence over any 9F1D
                // value parsed from the entry's TLV.
                String externalTag9F1D = build9f1d(appId.getTlv(), appId.getTerminalRiskManagementData());
                if ( externalTag9F1D != null ) {
                    builder.additionalTags(externalTag9F1D);
                }
                builder.defaultDDOL(
                        "9F37049F47018F019F3201"
                );

            } else if ( type == ContactlessIdPaymentSystem.PAYWAVE ) {
                builder.visaPreProcessingRequired(true);
                builder.visaTTQPresent(true);
                builder.rebootAfterGPO(true);
                builder.defaultDDOL(
                        "9F37049F4701"
                );

                // Qualifiers are applied only on the PAYWAVE path.
                builder = addTerminalTransactionQualifier(builder, appId);
            }

            // The no-CVM capabilities are derived from the same string, so both are set together
            // or neither is.
            String terminalCapabilities =  appId.getTerminalCapabilities();
            if ( terminalCapabilities != null ) {
                builder.terminalCapabilities(terminalCapabilities);
                builder.terminalCapabilitiesNoCvm(mutationNoCvmTerminalCapabilities(terminalCapabilities));
            }

            builder.additionalTerminalCapabilities(
                    "6000002001"
            );

            // The EMV version list comes from the lowest supported ICC version, and the MSD list
            // comes from the terminal application version.
            builder.emvApplicationVersionList(appId.getLowestSupportedICCAppVersion());
            builder.msdApplicationVersionList(appId.getTerminalAppVersion());


            builder.terminalActionCodeOnline(
                    getTerminalActionCodeOnline(appId)
            );

            builder.terminalActionCodeDefault(
                    getTerminalActionCodeDefault(appId)
            );

            builder.terminalActionCodeDenial(
                    getTerminalActionCodeDenial(appId)
            );

            builder.additionalTerminalCapabilities(
                    "6000002001"
            );

            builder.defaultTDOL(
                    "9F0802"
            );

            builder.defaultUDOL(
                    "9F6A04"
            );

            // The priority is copied from the entry as is, with no default.
            builder.priorityIndicator(appId.getPriorityIndex());

        }
        return builder;
    }

    /**
     * Each qualifier is set only when it is non-empty; otherwise the builder keeps whatever it
     * already had.
     */
    private KernelConfiguration.Builder addTerminalTransactionQualifier(KernelConfiguration.Builder builder, AppId inputObject){
        if ( inputObject.getTerminalTransactionQualifier() != null && inputObject.getTerminalTransactionQualifier().length() > 0 ) {
            builder.terminalTransactionQualifier(inputObject.getTerminalTransactionQualifier());
        }
        if ( inputObject.getTerminalTransactionQualifierRefund() != null && inputObject.getTerminalTransactionQualifierRefund().length() > 0 ) {
            builder.terminalTransactionQualifierRefund(inputObject.getTerminalTransactionQualifierRefund());
        }
        if ( inputObject.getTerminalTransactionQualifierCashback() != null && inputObject.getTerminalTransactionQualifierCashback().length() > 0 ) {
            builder.terminalTransactionQualifierCashback(inputObject.getTerminalTransactionQualifierCashback());
        }
        if ( inputObject.getTerminalTransactionQualifierCash() != null && inputObject.getTerminalTransactionQualifierCash().length() > 0 ) {
            builder.terminalTransactionQualifierCash(inputObject.getTerminalTransactionQualifierCash());
        }
        return builder;
    }

    /**
     * A null or unparsable TLV throws inside the try, which is caught and printed. Only
     * inputData9f1d can then supply the value. Returns null when neither source yields one;
     * otherwise returns a single 9F1D TLV built by TagUtils.
     */
    private String build9f1d(String tlv, String inputData9f1d ) {
        String result = null;
        String data9f1d = null;
        try {
            data9f1d = (String) TagUtils.parseTags(tlv.toUpperCase()).get("9F1D");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ( inputData9f1d != null ) {
            data9f1d = inputData9f1d;
        }
        if ( data9f1d != null ){
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("9F1D", data9f1d);
                result = TagUtils.buildTLV(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * These three helpers use the same fixed defaults as ApplicationAndTransactionIccData, applied
     * whenever the entry's value is null.
     */
    private String getTerminalActionCodeOnline(AppId appId){
        String tac_online = "FC501C8800";
        if ( appId.getTacOnline() != null ){
            tac_online = appId.getTacOnline();
        }
        return tac_online;
    }

    private String getTerminalActionCodeDefault(AppId appId){
        String tac_default = "FC501C8800";
        if ( appId.getTacDefault() != null ){
            tac_default = appId.getTacDefault();
        }
        return tac_default;
    }

    private String getTerminalActionCodeDenial(AppId appId){
        String tac_denial = "0000800000";
        if ( appId.getTacDenial() != null ){
            tac_denial = appId.getTacDenial();
        }
        return tac_denial;
    }

    /**
     * Only a six-character string is changed: characters 2 and 3 are replaced with "08". For
     * example, "E0F0C8" becomes "E008C8". Any other length is returned unchanged.
     */
    private String mutationNoCvmTerminalCapabilities(String original){
        String result = original;
        if ( original != null && original.length() == 6 ) {
            StringBuilder sb = new StringBuilder(original);
            sb.replace(2, 4, "08");
            result = sb.toString();
        }
        return result;
    }


}

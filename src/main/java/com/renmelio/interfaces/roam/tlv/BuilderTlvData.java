/*
 * Merges one AID's terminal TLV settings into a tag-to-value map, encodes the result with
 * CustomTlvBuilder, and runs the matching format checks through ExpressionPatternTlvData. buildTlv
 * writes into the caller's map, so that map still holds the merged values after the call.
 */
package com.renmelio.interfaces.roam.tlv;

import com.renmelio.interfaces.roam.validating.CustomTlvBuilder;
import com.renmelio.log.error.ErrorLogHandler;

import java.util.Map;

public class BuilderTlvData {

    /**
     * Returns null when customDataSet is null; otherwise it returns the string CustomTlvBuilder
     * builds from the merged map. tlvDataHolder and its TacHolder must be non-null.
     */
    public String buildTlv(TlvDataHolder tlvDataHolder, Map<String, String> customDataSet) {
        String customData = null;

        // Tags 9F1D, 9F33 and the three TAC tags overwrite any entry already in the map, while
        // DF07 to DF09 only fill a tag the map lacks: a map already holding DF08 keeps its own
        // value.
        if (customDataSet != null) {
            if (tlvDataHolder.getT9f1d() != null)
                customDataSet.put(TagTlvData.TERMINAL_RISK_MANAGEMENT_DATA.getTag(), tlvDataHolder.getT9f1d()); // Terminal Risk Management Data "9F1D"

            if (tlvDataHolder.getTc() != null)
                customDataSet.put(TagTlvData.TERMINAL_CAPABILITIES.getTag(), tlvDataHolder.getTc());  // Terminal Capabilities "9F33"

            if (tlvDataHolder.getTacHolder().getTacDefault() != null)
                customDataSet.put(TagTlvData.TAC_DEFAULT.getTag(), tlvDataHolder.getTacHolder().getTacDefault()); // TAC-Default "DF03"

            if (tlvDataHolder.getTacHolder().getTacDenial() != null)
                customDataSet.put(TagTlvData.TAC_DENIAL.getTag(), tlvDataHolder.getTacHolder().getTacDenial()); // TAC-Denial "DF04"

            if (tlvDataHolder.getTacHolder().getTacOnline() != null)
                customDataSet.put(TagTlvData.TAC_ONLINE.getTag(), tlvDataHolder.getTacHolder().getTacOnline()); // TAC-Online "DF05"

            if (tlvDataHolder.getDf07() != null && customDataSet.get(TagTlvData.DF07.getTag()) == null)
                customDataSet.put(TagTlvData.DF07.getTag(), tlvDataHolder.getDf07()); // "DF07"

            if (tlvDataHolder.getDf08() != null && customDataSet.get(TagTlvData.DF08.getTag()) == null)
                customDataSet.put(TagTlvData.DF08.getTag(), tlvDataHolder.getDf08()); // "DF08"

            if (tlvDataHolder.getDf09() != null && customDataSet.get(TagTlvData.DF09.getTag()) == null)
                customDataSet.put(TagTlvData.DF09.getTag(), tlvDataHolder.getDf09()); // "DF09"
            customData = CustomTlvBuilder.build(customDataSet);
        }
        return customData;
    }

    /**
     * Delegates entirely to a fresh ExpressionPatternTlvData and returns true when any check
     * failed and was logged.
     */
    public boolean gerError(TlvDataHolder tlvDataHolder, ErrorLogHandler errorLogHandler, boolean validTlv) {
        ExpressionPatternTlvData expressionPatternTlvData = new ExpressionPatternTlvData();
        return expressionPatternTlvData.getErrorLogHandler(tlvDataHolder, errorLogHandler, validTlv);
    }
}

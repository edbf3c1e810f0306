/*
 * Checks the hex strings in a TlvDataHolder against the patterns in TagTlvData. Each failure is
 * recorded on an ErrorLogHandler under the SubmitContactlessAIDsList command with an
 * InvalidParameter error, labelled with the AID and exp values. Every failing check logs its own
 * entry, so one holder can produce several entries.
 */
package com.renmelio.interfaces.roam.tlv;

import com.renmelio.log.error.ErrorLogHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionPatternTlvData {

    private final String tagCommand = "SubmitContactlessAIDsList";
    private final String tagError = "InvalidParameter";


    /**
     * Returns true if any check failed. A null errorLogHandler skips every check and yields false.
     * Null fields are not checked, so only present values are validated. validTlv being false is
     * enough on its own to log an entry and fail.
     */
    public boolean getErrorLogHandler(TlvDataHolder tlvDataHolder, ErrorLogHandler errorLogHandler, boolean validTlv) {

        boolean error = false;

        // 9F1D also needs an even length: "A1B" matches the 2 to 16 character pattern but fails
        // here, while "A1B2" passes.
        if(errorLogHandler != null && tlvDataHolder.getT9f1d() != null && (!regularFunc(tlvDataHolder.getT9f1d(), TagTlvData.TERMINAL_RISK_MANAGEMENT_DATA.getRegularExpression()) || tlvDataHolder.getT9f1d().length()%2 == 1)) {
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        if(errorLogHandler!= null && tlvDataHolder.getTc() != null && !regularFunc(tlvDataHolder.getTc(), TagTlvData.TERMINAL_CAPABILITIES.getRegularExpression())) {
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        if(errorLogHandler!= null && tlvDataHolder.getTacHolder().getTacDefault() != null && !regularFunc(tlvDataHolder.getTacHolder().getTacDefault(), TagTlvData.TAC_DEFAULT.getRegularExpression())){
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        if(errorLogHandler!= null && tlvDataHolder.getTacHolder().getTacDenial() != null && !regularFunc(tlvDataHolder.getTacHolder().getTacDenial(), TagTlvData.TAC_DENIAL.getRegularExpression())) {
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        if(errorLogHandler!= null && tlvDataHolder.getTacHolder().getTacOnline() != null && !regularFunc(tlvDataHolder.getTacHolder().getTacOnline(), TagTlvData.TAC_ONLINE.getRegularExpression())) {
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        if(errorLogHandler!= null && !validTlv) {
            errorLogHandler.buildError(tagCommand, tagError, tlvDataHolder.getAid(), tlvDataHolder.getExp());
            error = true;
        }

        return error;
    }
    
    /**
     * Compiles the pattern on every call. Because the TagTlvData patterns are anchored with ^ and
     * $, find only succeeds when the whole string fits: "E0F8C8" passes the 9F33 pattern, but
     * "E0F8C8FF" does not.
     */
    private boolean regularFunc(String hex, String patternExt) {
        String pattern = patternExt;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(hex);
        return m.find();
    }
}

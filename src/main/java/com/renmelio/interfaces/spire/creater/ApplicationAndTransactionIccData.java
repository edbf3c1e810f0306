/*
 * Holds terminal ICC settings for one contact application, chosen by its application id. The
 * constructor stores the id and the default currency limits. It then searches the AppId list for
 * the CONTACT entry whose RID plus PIX extension equals that id. Every getter reads this stored
 * state, so the results are fixed once the object is built. Each getter uses a value from the
 * matched entry when there is one, and otherwise falls back to a built-in default. The floor limit
 * tries the entry's own limits first, then the default limits, and finally "0".
 */
package com.renmelio.interfaces.spire.creater;

import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;

import java.util.List;

public class ApplicationAndTransactionIccData {

    private AppId appId = null;
    private List<ContactlessLimit> limits = null;
    private String applicationId = null;

    public ApplicationAndTransactionIccData(List<AppId> appIdList, List<ContactlessLimit> limits, String applicationId) {

        this.applicationId = applicationId;
        this.limits = limits;
        // appId stays null when the id is null or empty, or when the list is null or empty; every
        // getter then returns its default.
        if ( isValidApplicationId() ){
            if ( appIdList != null && appIdList.size() > 0 ){
                this.appId = getApplicationIdentifier(appIdList, applicationId);
            }
        }
    }

    /**
     * Returns a decimal string converted from hex limits. For example, a matching entry limit of
     * "1388" gives "5000". A null or empty id, or a null currency, skips both lookups and gives
     * "0".
     */
    public String getFloorLimit(String currencyCode){
        String floorString = null;

        if ( isValidApplicationId() ) {
            if ( currencyCode != null ) {
                if ( isValidAppId() && appId.getContactlessLimits() != null && appId.getContactlessLimits().size() > 0 ) {
                    floorString = getFloorLimitFromList(appId.getContactlessLimits(), currencyCode);
                }
                // Default limits are consulted only when the entry's own limits gave no value, so
                // an entry value always takes precedence.
                if (floorString == null || floorString.equals("")){
                    if ( isValidDefaultLimit() ){
                        floorString = getFloorLimitFromList(limits, currencyCode);
                    }
                }
            }

        }

        if ( floorString == null || floorString.equals("") ){
            floorString = "0";
        }

        return floorString;

    }

    /**
     * Returns the fixed default unless a CONTACT entry was matched and it carries its own value.
     * The two sibling getters below follow the same rule.
     */
    public String getTerminalActionCodeDefault(){
        String tac_default = "FC501C8800";
        if ( isValidAppId() && isValidApplicationId() && appId.getTacDefault() != null ){
            tac_default = appId.getTacDefault();
        }
        return tac_default;
    }

    public String getTerminalActionCodeDenial(){
        String tac_denial = "0000800000";
        if ( isValidAppId() && isValidApplicationId() && appId.getTacDenial() != null ){
            tac_denial = appId.getTacDenial();
        }
        return tac_denial;
    }

    public String getTerminalActionCodeOnline(){
        String tac_online = "FC501C8800";
        if ( isValidAppId() && isValidApplicationId() && appId.getTacOnline() != null ){
            tac_online = appId.getTacOnline();
        }
        return tac_online;
    }

    public String getApplicationVersionNumber(){
        String appVersion = "0000";
        // The entry's version only acts as a gate here. The value returned comes from
        // initTerminalApplicationVersion, which looks at applicationId.
        if ( isValidAppId() && isValidApplicationId() && appId.getTerminalAppVersion() != null ) {
            appId.getTerminalAppVersion();
            appVersion = initTerminalApplicationVersion();
        }
        return appVersion;
    }

    /**
     * Unlike the other getters this one has no default, so callers must handle a null result.
     */
    public String getTerminalRiskManagmentData(){
        String terminalRiskManagmentData = null;
        if ( isValidAppId() && isValidApplicationId() && appId.getTerminalRiskManagementData() != null ){
            terminalRiskManagmentData = appId.getTerminalRiskManagementData();
        }
        return terminalRiskManagmentData;
    }

    /**
     * Public and independent of the matched entry. It returns "0096" when applicationId contains
     * "A000000003" anywhere, and "0002" otherwise, including for a null id.
     */
    public String initTerminalApplicationVersion(){
        String applicationVersion = "0002";

        if ( applicationId != null && applicationId.contains("A000000003") ){
            applicationVersion = "0096";
        }

        return applicationVersion;
    }

    private boolean isValidApplicationId(){
        return ( applicationId != null ) && ( applicationId.length() > 0 );
    }

    private boolean isValidAppId(){
        return ( appId != null );
    }

    private boolean isValidDefaultLimit(){
        return ( limits != null ) && ( limits.size() > 0 );
    }

    /**
     * The loop has no break, so when several entries match the currency, the last one wins. A
     * non-hex limit string throws NumberFormatException to the caller.
     */
    private String getFloorLimitFromList(List<ContactlessLimit> limits, String currencyCode){
        String floorLimit = null;

        for ( ContactlessLimit element : limits ){
            if ( element != null ) {
                if ( ( element.getCurrencyCode() != null ) &&
                        ( element.getCurrencyCode().equals(currencyCode) ) ) {
                    if ( element.getContactlessFloorLimit() != null && element.getContactlessFloorLimit().length() > 0 ){
                        floorLimit = String.valueOf(Long.parseLong(element.getContactlessFloorLimit(), 16));
                    }
                }
            }
        }

        return floorLimit;
    }

    /**
     * Needs an exact, case-sensitive match on RID concatenated with the PIX extension. A
     * CONTACTLESS entry with the same id is ignored, entries missing either part are skipped, and
     * the first CONTACT match is returned.
     */
    private AppId getApplicationIdentifier(List<AppId> appIdList, String applicationId) {
        AppId result =  null;
        for ( AppId element : appIdList ) {
            if ( element == null ) continue;
            String rid = element.getRegisteredAppProviderId();
            String pixExt = element.getProprietaryAppIdExtension();
            if ( rid !=  null && pixExt != null ) {
                if( applicationId.equals(rid + pixExt ) ) {
                    if ( element.getType() == AppIdType.CONTACT ) {
                        result = element;
                        break;
                    }
                }
            }
        }
        return result;
    }


}

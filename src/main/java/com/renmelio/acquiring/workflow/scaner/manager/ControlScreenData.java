/*
 * Filters a form's params down to those belonging to one barcode screen, using fixed name lists
 * for the first and second screens.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.workflow.scaner.data.ScreenCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ControlScreenData {
    private static final List<String> groupFirstScreen = Arrays.asList("bcp_1_region", "bcp_1_city", "bcp_1_recipient", "bcp_1_check_digit");
    private static final List<String> groupSecondScreen = Arrays.asList("bcp_2_payment_type", "bcp_2_account", "bcp_2_date", "bcp_2_number", "bcp_2_amount", "bcp_2_check_digit");


    public static List<Param> getBlockScreenData(ScreenCode screenCode, List<Param> params) {
        List<Param> list;
        // A null or empty list is returned as the same reference; otherwise a new list keeps the
        // input order, and UNKNOWN yields an empty list.
        if(params != null && params.size() >= 1){
            list = new ArrayList<>();
            for (Param param : params){
                if(reconciliationItem(screenCode,param)) list.add(param);
            }
        }else return params;
        return list;
    }

    /**
     * Name membership check against the group for the given screen; any other screen code gives
     * false.
     */
    private static boolean reconciliationItem(ScreenCode screenCode, Param param) {
        boolean end = false;
        if(screenCode == ScreenCode.FIRST){
            if(groupFirstScreen.contains(param.getName())) end = true;
        }else if(screenCode == ScreenCode.SECOND){
            if(groupSecondScreen.contains(param.getName())) end = true;
        }
        return end;
    }
}

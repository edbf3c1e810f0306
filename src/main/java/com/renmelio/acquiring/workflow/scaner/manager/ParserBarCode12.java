/*
 * Splits a 12-character code at fixed positions: region 0-1, city 2-3, recipient 4-10 and check
 * digit 11.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

import com.renmelio.acquiring.workflow.scaner.data.BarCode12Data;

public class ParserBarCode12 extends ParserBarCode<BarCode12Data> {
    @Override
    public BarCode12Data parser(String str) {
        // Input shorter than 12 characters makes substring throw; ScannerManager.validateBarCode
        // tests for exactly 12.
        BarCode12Data barCode12Data = new BarCode12Data();
        barCode12Data.setRegionCode(str.substring(0,2));
        barCode12Data.setCityCode(str.substring(2,4));
        barCode12Data.setRecipientCode(str.substring(4,11));
        barCode12Data.setDigitCode(str.substring(11,12));
        return barCode12Data;
    }
}

/*
 * Splits a 28-character code into seven fields by fixed offsets: type 0-1, account 2-11, month
 * 12-13, year 14-15, invoice number 16-19, amount 20-26 and check digit 27.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

import com.renmelio.acquiring.workflow.scaner.data.BarCode28Data;

public class ParserBarCode28 extends ParserBarCode<BarCode28Data> {
    @Override
    public BarCode28Data parser(String str) {
        // Shorter input makes substring throw; characters past index 27 are ignored.
        BarCode28Data barCode28Data = new BarCode28Data();
        barCode28Data.setOperationTypeCode(str.substring(0,2));
        barCode28Data.setNumberPersonalAccount(str.substring(2,12));
        barCode28Data.setMonth(str.substring(12,14));
        barCode28Data.setYear(str.substring(14,16));
        barCode28Data.setNumberInvoices(str.substring(16,20));
        barCode28Data.setAmount(str.substring(20,27));
        barCode28Data.setDigitCode(str.substring(27,28));
        return barCode28Data;
    }
}

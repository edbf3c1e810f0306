/*
 * Copies parsed barcode fields into the form's Param entries, matching each Param by its name. A
 * Param with an EditText gets the raw code as text; one without has its value set to the code
 * while its button shows the matching item name, found through UtilSearchElements in the catalog
 * elements passed to the constructor. Params whose names match no barcode field are left
 * unchanged.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

import android.widget.Button;

import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.workflow.data.WorkFlowElementsOfCatalog;
import com.renmelio.acquiring.workflow.scaner.data.BarCode12Data;
import com.renmelio.acquiring.workflow.scaner.data.BarCode28Data;
import com.renmelio.acquiring.workflow.utils.UtilSearchElements;

import java.util.List;

public class AppendEditText {

    private List<Param> params;
    private UtilSearchElements utilSearchElements;

    /**
     * The params list is stored as given, so these methods write to the same Param objects, and
     * their widgets, that the caller holds.
     */
    public AppendEditText(List<Param> params, List<WorkFlowElementsOfCatalog> itemsAll){
        this.utilSearchElements = new UtilSearchElements(itemsAll);
        this.params = params;
    }

    /**
     * Handles region, city, recipient and check digit; the check digit has no button branch, so
     * that param must carry an EditText.
     */
    public void addData12BarCode(BarCode12Data barCode12Data){
         for (Param param: this.params){
             // The catalog lookup runs for every param, before its name is checked, though only
             // the button branches use the result.
             List<Item> items = utilSearchElements.search(param.getCtlg());
             String nameItem;
             Button button;
             if (param.getName().equals("bcp_1_region")) {
                 if(param.getEdt() != null){
                     param.getEdt().setText(barCode12Data.getRegionCode());
                 }else {
                     // Button path: the stored value is the raw code, while the button label is
                     // the item name looked up by that code in the param's catalog.
                     nameItem = utilSearchElements.searchCodeInItems(items,barCode12Data.getRegionCode());
                     param.setValue(barCode12Data.getRegionCode());
                     button = param.getButton();
                     button.setText(nameItem);
                 }
             }else if (param.getName().equals("bcp_1_city")) {
                 if(param.getEdt() != null){
                     param.getEdt().setText(barCode12Data.getCityCode());
                 }else {
                     nameItem = utilSearchElements.searchCodeInItems(items,barCode12Data.getCityCode());
                     param.setValue(barCode12Data.getCityCode());
                     button = param.getButton();
                     button.setText(nameItem);
                 }
             }else if (param.getName().equals("bcp_1_recipient")) {
                 if(param.getEdt() != null){
                     param.getEdt().setText(barCode12Data.getRecipientCode());
                 }else {
                     nameItem = utilSearchElements.searchCodeInItems(items,barCode12Data.getRecipientCode());
                     param.setValue(barCode12Data.getRecipientCode());
                     button = param.getButton();
                     button.setText(nameItem);
                 }
             }else if (param.getName().equals("bcp_1_check_digit")) param.getEdt().setText(barCode12Data.getDigitCode());

         }
    }

    public void addData28BarCode(BarCode28Data barCode28Data, Integer currencyExp) {
        for (Param param : this.params) {
            // Only the payment type can be shown on a button; the other five fields are written
            // straight into their EditText.
            if (param.getName().equals("bcp_2_payment_type")) {
                if (param.getEdt() != null) {
                    param.getEdt().setText(barCode28Data.getOperationTypeCode());
                } else {
                    List<Item> items = utilSearchElements.search(param.getCtlg());
                    String nameItem = utilSearchElements.searchCodeInItems(items, barCode28Data.getOperationTypeCode());
                    param.setValue(barCode28Data.getOperationTypeCode());
                    Button button = param.getButton();
                    button.setText(nameItem);
                }
            } else if (param.getName().equals("bcp_2_account")) {
                    param.getEdt().setText(barCode28Data.getNumberPersonalAccount());
                } else if (param.getName().equals("bcp_2_date")) {
                    // Month and year are joined with a slash, so "05" and "24" give "05/24".
                    param.getEdt().setText(barCode28Data.getMonth() + "/" + barCode28Data.getYear());
                } else if (param.getName().equals("bcp_2_number")) {
                    param.getEdt().setText(barCode28Data.getNumberInvoices());
                } else if (param.getName().equals("bcp_2_amount")) {
                    // The seven-digit amount gets a decimal point from currencyExp: "0012345" with
                    // 2 gives "123.45", the integer part losing its leading zeros.
                    String summStr = UtilPointAmount.addPointInSumm(barCode28Data.getAmount(), currencyExp);
                    param.getEdt().setText(summStr);
                } else if (param.getName().equals("bcp_2_check_digit")) {
                    param.getEdt().setText(barCode28Data.getDigitCode());
                }
        }
    }

}

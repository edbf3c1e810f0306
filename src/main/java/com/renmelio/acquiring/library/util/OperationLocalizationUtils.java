/*
 * Maps an operation type code to a Russian display label. The flag picks either the plain name or
 * its "not completed" error form.
 */
package com.renmelio.acquiring.library.util;

public class OperationLocalizationUtils {

    public static String processOperationType(String operationType, boolean has_full_error_message) {
        String result;
        // Matching is exact and case-sensitive, so "payment" falls to default; a null
        // operationType throws NullPointerException.
        switch (operationType) {
            case "PAYMENT":
                result = (!has_full_error_message) ? "Оплата" : "Оплата не выполнена";
                break;
            case "REVERSAL":
                result = (!has_full_error_message) ? "Отмена" : "Отмена не выполненa";
                break;
            case "REFUND":
                result = (!has_full_error_message) ? "Возврат" : "Возврат не выполнен";
                break;
            case "CASH":
                result = (!has_full_error_message) ? "Оплата наличными" : "Оплата наличными не выполненa";
                break;
            case "MONEYBACK":
                result = (!has_full_error_message) ? "Возврат наличных" : "Возврат наличных не выполнен";
                break;
            // Unknown codes get the same label whatever the flag.
            default:
                result = "Неизвестная операция";
                break;

        }
        return result;
    }
}

/*
 * Converts between minor-unit amount strings and decimal strings.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

public class UtilPointAmount {
    /**
     * Inserts a point currencyExp digits from the right: "0012345" with 2 gives "123.45". Null
     * arguments, a non-positive exponent or no more digits than the exponent leave summ unchanged.
     */
    public static String addPointInSumm(String summ, Integer currencyExp){
        if(summ != null && currencyExp != null){
            if(currencyExp > 0) {
                int summLength = summ.length();
                if(summLength > currencyExp){
                    int point = summLength - currencyExp;
                    summ = roundIntNumber(summ.substring(0,point)) + "." + summ.substring(summLength - currencyExp,summLength);
                }
            }
        }
        return summ;
    }

    /**
     * Parsing strips leading zeros; if parsing fails the input is returned as is.
     */
    public static String roundIntNumber(final String intPart){
        String result = intPart;
        try{
            int i = Integer.parseInt(intPart);
            result = "" + i;
        }catch (Exception ex){

        }
        return result;
    }

    public static String clearPointInSumm(String summ){
        if(summ != null){
            summ = summ.replace(".","");
        }
        return summ;
    }
}

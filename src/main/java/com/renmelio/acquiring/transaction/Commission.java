/*
 * Static money arithmetic: getCommission grosses an amount up by a fractional rate, while
 * getFinalRub and getFinalCop add a commission's whole and fractional parts to separate ruble and
 * kopeck strings.
 */
package com.renmelio.acquiring.transaction;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Commission {
    public static double getCommission(double sumRub, double commission) {
        // Works out sumRub / (1 - commission) minus sumRub; for 100 at a rate of 0.02 that is
        // 102.0408 - 100, rounded half-up to 2.04.
        double comRub = sumRub / (100 - commission * 100);
        double clientRub = comRub * 100;
        return new BigDecimal(clientRub - sumRub).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static double getRubCommission(double sumRub) {
        return new BigDecimal(sumRub).setScale(0, RoundingMode.DOWN).doubleValue();
    }

    private static String getCopCommission(String sumRub) {
        // Returns everything after the first point (a single digit is read as tens of kopecks),
        // or the whole string if there is no point.
        int  positionPoint = sumRub.indexOf(".");
        String cop = sumRub.substring(positionPoint+1);
        return positionPoint >= 0 && cop.length() == 1 ? cop + "0" : cop;
    }

    public static String getFinalCop(String cop, String sum) {
        int cop_ = Integer.parseInt(cop) + Integer.parseInt(getCopCommission(sum));
        return String.valueOf(cop_);
    }

    public static String getFinalRub(String rub, double sum) {
        // Truncates toward zero, so 2.99 adds 2 rubles; rub "150" with sum 2.04 gives "152".
        int rubCom = (int)getRubCommission(sum);
        int rub_ = Integer.parseInt(rub) + rubCom;
        return String.valueOf(rub_);
    }

}

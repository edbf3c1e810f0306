/*
 * Holds three Tac strings with value-based equality. Instances start with all fields null, because
 * the only constructor is the default one. equals and hashCode both use all three fields, so equal
 * objects hash alike and the class works as a HashMap key.
 */
package com.example.dmitry.roamlib.data.external;

import java.io.Serializable;

public class TacsData implements Serializable {
    private String TacDefault;
    private String TacDenial;
    private String TacOnline;

    public String getTacDefault() {
        return TacDefault;
    }

    public void setTacDefault(String tacDefault) {
        TacDefault = tacDefault;
    }

    public String getTacDenial() {
        return TacDenial;
    }

    public void setTacDenial(String tacDenial) {
        TacDenial = tacDenial;
    }

    public String getTacOnline() {
        return TacOnline;
    }

    public void setTacOnline(String tacOnline) {
        TacOnline = tacOnline;
    }

    /**
     * Compares each field null-safely: two nulls match, and a null matches nothing else. getClass
     * is used instead of instanceof, so a subclass instance never equals a plain TacsData.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TacsData tacsData = (TacsData) o;
        if (this.TacDefault != null) {
            if (!this.TacDefault.equals(tacsData.TacDefault)) {
                return false;
            }
        } else if (tacsData.TacDefault != null) {
            return false;
        }
        if (this.TacDenial != null) {
            if (!this.TacDenial.equals(tacsData.TacDenial)) {
                return false;
            }
        } else if (tacsData.TacDenial != null) {
            return false;
        }
        if (this.TacOnline != null) {
            if (!this.TacOnline.equals(tacsData.TacOnline)) {
                return false;
            }
        } else if (tacsData.TacOnline != null) {
            return false;
        }
        return true;
    }

    /**
     * Hash is (h(Default) * 31 + h(Denial)) * 31 + h(Online), with 0 for a null field. For
     * example, all fields null gives 0, and only TacOnline set gives just its hash.
     */
    public int hashCode() {
        int i = 0;
        int hashCode = (this.TacDefault != null ? this.TacDefault.hashCode() : 0)
                * 31;
        if (this.TacDenial != null) {
            i = this.TacDenial.hashCode();
        }
        return (i + hashCode) * 31 + (this.TacOnline != null ? this.TacOnline.hashCode() : 0);
    }

}

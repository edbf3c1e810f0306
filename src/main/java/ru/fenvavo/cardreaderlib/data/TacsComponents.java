/*
 * Holds three TAC strings and compares them by value, so sets that hold the same strings are
 * equal.
 */
package ru.fenvavo.cardreaderlib.data;

public class TacsComponents {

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
     * Requires the exact same class, so a subclass instance is never equal; null fields match only
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TacsComponents that = (TacsComponents) o;

        if (TacDefault != null ? !TacDefault.equals(that.TacDefault) : that.TacDefault != null) return false;
        if (TacDenial != null ? !TacDenial.equals(that.TacDenial) : that.TacDenial != null) return false;
        // The double negation returns true only when TacOnline matches too.
        return !(TacOnline != null ? !TacOnline.equals(that.TacOnline) : that.TacOnline != null);

    }

    /**
     * Follows equals: equal objects give equal hashes. With all fields null the result is 0; with
     * only TacOnline set to "A", it is 31*(31*0+0)+65 = 65. Changing a field after adding the
     * object to a hash set leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        int result = TacDefault != null ? TacDefault.hashCode() : 0;
        result = 31 * result + (TacDenial != null ? TacDenial.hashCode() : 0);
        result = 31 * result + (TacOnline != null ? TacOnline.hashCode() : 0);
        return result;
    }
}

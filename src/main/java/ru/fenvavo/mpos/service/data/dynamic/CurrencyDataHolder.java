/*
 * Holds the current currency under the object lock and substitutes a default when it is set to
 * null.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;

public class CurrencyDataHolder {
    private Currency currency;

    public synchronized Currency getCurrency() {
        return currency;
    }

    public synchronized void setCurrency(Currency currency) {
        // A null argument stores a default Currency built by the chained calls. clearData, unlike
        // this, leaves the field null.
        this.currency = currency == null ? new Currency().currency3DigitCode(643).exponent(2).name("руб.").shortName("коп.") : currency;
    }

    synchronized void clearData() {
        currency = null;
    }
}

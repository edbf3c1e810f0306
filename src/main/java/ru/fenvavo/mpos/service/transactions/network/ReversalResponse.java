/*
 * Maps a Reversal XML reply, exposing its optional RevAmount element as the amount of the shared
 * transaction response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Reversal", strict = false)
public class ReversalResponse
        extends AbstractTransactionResponse {

    /**
     * Stays null when RevAmount is absent, because the element is not required.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Element(name = "RevAmount", required = false)
    private String amount;

    @Override
    public String getAmount() {
        return amount;
    }
}

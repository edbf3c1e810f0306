/*
 * Refund reply read from a Return element. getAmount returns the optional RetAmount child, which
 * is null when it is absent.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Return", strict = false)
public class RefundResponse extends AbstractTransactionResponse
{
    @Element(name = "RetAmount", required = false)
    private String amount;

    @Override
    public String getAmount()
    {
        return amount;
    }
}

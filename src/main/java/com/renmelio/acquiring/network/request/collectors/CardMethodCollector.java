/*
 * Wraps the single optional CardMethod element so requests can embed it; a null value omits it.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class CardMethodCollector {

    @Element(name = "CardMethod", required = false)
    protected String cardMethod;

    public CardMethodCollector(String cardMethod) {
        this.cardMethod = cardMethod;
    }
}

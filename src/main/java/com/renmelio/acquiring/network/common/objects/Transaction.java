/*
 * Holds the text content of an XML element as a string, with equality based on that string.
 */
package com.renmelio.acquiring.network.common.objects;

import org.simpleframework.xml.Text;

public class Transaction {

    @Text
    private String data;

    public String getData() {
        return data;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public Transaction setData(String data) {
        this.data = data;
        return this;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Transaction that = (Transaction) o;
        // Two null data values count as equal. hashCode uses 0 for null, which keeps it consistent
        // with equals.
        return !(data != null ? !data.equals(that.data) : that.data != null);

    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

}

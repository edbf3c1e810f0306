/*
 * Holds a transaction as element text plus four attributes: Simple XML binds the text, and Gson
 * reads the attributes under "@"-prefixed keys such as "@opd".
 */
package ru.fenvavo.mpos.service.transactions.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Text;

public class TextTransaction {

    @Text
    private String data;

    @Expose
    @SerializedName("@opd")
    private Integer operationalDayNumber;

    @Expose
    @SerializedName("@tnm")
    private Integer transactionNumber;

    /**
     * The type stays raw text here rather than an ExtendedTransactionType.
     */
    @Expose
    @SerializedName("@tp")
    private String transactionType;

    @Expose
    @SerializedName("@sm")
    private Long amount;

    public String getData() {
        return data;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public Long getAmount() {
        return amount;
    }
}

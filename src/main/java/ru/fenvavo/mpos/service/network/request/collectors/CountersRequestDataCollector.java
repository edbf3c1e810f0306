/*
 * Holds the three operation counters that requests embed, written under the same element and key
 * names in xml (Simple XML) and json (Gson). Every field is optional, so a null counter leaves its
 * element out of the xml.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные о счётчиках операций (номер операционного дня, номер транзакции, номер последней
 * успешной транзакции) для xml и json.
 */
public class CountersRequestDataCollector {

    @Element(name = "OperDayNum", required = false)
    @Expose
    @SerializedName("OperDayNum")
    protected Integer operationalDayNumber;

    @Element(name = "TransNum", required = false)
    @Expose
    @SerializedName("TransNum")
    protected Integer transactionNumber;

    @Element(name = "LastSuccessTrans", required = false)
    @Expose
    @SerializedName("LastSuccessTrans")
    protected Integer lastSuccessfulTransactionNumber;

    /**
     * The parameter order differs from the field order: the transaction number comes first, then
     * the day number. AbstractConfirmRequest, AbstractTransactionStatusRequest and
     * ResendReceiptRequest all pass null as the third argument, so LastSuccessTrans stays empty in
     * them.
     */
    public CountersRequestDataCollector(Integer transactionNumber, Integer operationalDayNumber,
                                        Integer lastSuccessfulTransactionNumber) {
        this.transactionNumber = transactionNumber;
        this.operationalDayNumber = operationalDayNumber;
        this.lastSuccessfulTransactionNumber = lastSuccessfulTransactionNumber;
    }
}

/*
 * Holds the reply to the operation-list request. Simple XML fills it from a Return root, and
 * because strict is false, unknown elements are skipped; Gson can fill the trans field. Every
 * field is optional, and each getter returns null when its element was absent.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.TextTransaction;
import ru.fenvavo.mpos.service.transactions.data.Trans;

@Root(name = "Return", strict = false)
public class GetTransactionListResponse extends BaseSessionResponse {

  @Element(name = "TransServerTime", required = false)
  private String transactionServerTime;

  /**
   * The XML list is read from Trans with one Trn entry per item, while the JSON Trans key fills
   * the separate trans field; the two fields are never merged.
   */
  @ElementList(name = "Trans", required = false, empty = false, entry = "Trn")
  private List<TextTransaction> transactions;

  @Expose
  @SerializedName("Trans")
  private Trans trans;

  public String getTransactionServerTime() {
    return transactionServerTime;
  }

  public List<TextTransaction> getTransactions() {
    return transactions;
  }

  public Trans getTrans() {
    return trans;
  }
}

/*
 * Session response holding the PhoneIMEI string and one Trn record, readable through Gson or
 * Simple XML. Under Simple XML, strict = false skips unknown elements.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.Trn;

@Root(name = "GetOperations", strict = false)
public class GetTransactionDetailsResponse extends BaseSessionResponse {

    /**
     * Both fields are optional in XML, so either getter may return null when its element is
     * missing.
     */
    @Expose
    @SerializedName("PhoneIMEI")
    @Element(name = "PhoneIMEI", required = false)
    private String phoneIMEI;

    @Expose
    @SerializedName("Trn")
    @Element(name = "Trn", required = false)
    private Trn trn;


    public String getPhoneIMEI() {
        return phoneIMEI;
    }

    public Trn getTrn() {
        return trn;
    }
}

/*
 * Builds the JSON body of a paged merchant-user lookup. The constructor copies offset and limit
 * into a list-limit collector, takes the merchant id from the DTO and reads the session from the
 * shared DataHolder singleton. Gson writes only the @Expose fields, under their SerializedName
 * keys.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.ListLimitDataCollector;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/GetMerchantUsers")
public class GetMerchantUsersRequest extends BaseRequest {

    @Expose
    @SerializedName("MerchantId")
    private Long merchantId;
    @Expose
    @SerializedName("Session")
    private String lastUsedSession;
    @Expose
    @Element
    @IgnoreRoot
    private ListLimitDataCollector listLimitDataCollector;

    public GetMerchantUsersRequest(GetMerchantUsersDto data) {
        listLimitDataCollector = new ListLimitDataCollector(data.getOffset(), data.getLimit());
        merchantId = data.getMerchantId();
        // The session is captured when the request is built, so a request created and sent later
        // carries the session that was current at construction.
        lastUsedSession = DataHolder.getInstance().getLastSessionHolder().getLastUsedSession();
    }

}

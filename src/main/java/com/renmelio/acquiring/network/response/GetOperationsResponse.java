/*
 * Maps a GetOperations reply whose optional Trans element holds Trn entries, parsed into
 * TransactionResponse objects.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.response.objects.TransactionResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetOperations", strict = false)
public class GetOperationsResponse extends BaseResponse {

    @ElementList(entry = "Trn", name = "Trans", required = false, empty = false)
    private List<TransactionResponse> trans;

    /**
     * Returns the parsed Trn list, or null when Trans is absent.
     */
    public List<TransactionResponse> getReaderList() {
        return trans;
    }

    /**
     * Public chained setter that replaces the whole list.
     */
    public GetOperationsResponse transList(List<TransactionResponse> trans) {
        this.trans = trans;
        return this;
    }

}

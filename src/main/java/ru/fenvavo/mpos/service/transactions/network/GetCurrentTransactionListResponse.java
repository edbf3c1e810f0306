/*
 * Session response read by Simple XML; strict = false lets unknown elements be skipped.
 */
package ru.fenvavo.mpos.service.transactions.network;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.ObjectTransaction;

@Root(name = "GetOperationDetails", strict = false)
public class GetCurrentTransactionListResponse extends BaseSessionResponse {

    /**
     * Reads each Trn entry inside Trans. Because the list is not required, the getter returns null
     * when Trans is absent.
     */
    @ElementList(empty = false, entry = "Trn", name = "Trans", required = false)
    private List<ObjectTransaction> transactions;

    public List<ObjectTransaction> getTransactions() {
        return transactions;
    }
}

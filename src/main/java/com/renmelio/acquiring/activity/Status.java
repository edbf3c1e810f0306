/*
 * Lists the operations of the current day and lets the user open one for detail. onCreate binds an
 * adapter to an empty list and sends the request; successListOfTrans swaps in the answer. A tap
 * stores the row index in position and opens MannualStatus. onActivityResult writes the returned
 * transaction back into that same slot. items and position are the shared state linking a tap to
 * its result.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.TransactionsAdapter;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.ResponseTransaction;
import com.renmelio.acquiring.transaction.util.CreateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations of the current day; one opens in MannualStatus, which hands it back (result 100)
 * with what was printed or resent.
 */
public class Status extends MasterForm implements ResponseTransaction {
    /**
     * Starts empty so the adapter has content before the answer arrives; successListOfTrans
     * replaces it wholesale rather than filling it.
     */
    private List<TransactionResponse> items = new ArrayList<TransactionResponse>();
    private TransactionsAdapter adapter;
    /**
     * -1 means no row has been opened yet; onActivityResult checks the range before using it.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.status);
        lblCaption.setText(getString(R.string.menu_current_operations));
        imgBack.setVisibility(View.VISIBLE);
        ListView list = (ListView) findViewById(R.id.lstTransactions);
        adapter = new TransactionsAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                position = pos;
                Intent intent = new Intent(Status.this, MannualStatus.class);
                intent.putExtra(MannualStatus.PARAMETER_TRANSACTION, items.get(pos));
                // The request code is not checked in onActivityResult; only result 100 and the
                // stored position decide the update.
                startActivityForResult(intent, 1);
            }
        });
        // The answer comes back through this activity's successListOfTrans or errorListOfTrans.
        CreateRequest.createRequestGetOperations(this, pd, getAcquiringApplication(), "SHOW", this, 0, 100);
    }

    @Override
    public void successListOfTrans(List<TransactionResponse> transactionResponses) {
        // A null answer becomes an empty list, so the adapter and the click handler never see
        // null.
        items = transactionResponses != null ? transactionResponses : new ArrayList<TransactionResponse>();
        // setContent is needed because items now refers to a different list object than the one
        // given to the adapter.
        adapter.setContent(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void errorListOfTrans() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bounds check covers a list that was replaced by a shorter answer while MannualStatus
        // was open; any other result goes to MasterForm.
        if (resultCode == 100 && data != null && position >= 0 && position < items.size()) {
            items.set(position, (TransactionResponse) data.getSerializableExtra(MannualStatus.PARAMETER_TRANSACTION));
            adapter.setContent(items);
            adapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран текущих операций->";
    }
}

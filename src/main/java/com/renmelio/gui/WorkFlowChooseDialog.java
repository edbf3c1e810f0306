/*
 * Lets the user pick one workflow element from a full-screen list and hands it to a callback. The
 * constructor only stores the list; init must be called to build the views, adapter and click
 * handler before showing. A tap passes the choice, together with the position given to init, to
 * runNextStep, then dismisses. A back press or a touch near the top-left corner cancels the dialog
 * and forwards the back press to the host.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.network.response.objects.WorkFlow;
import com.renmelio.acquiring.workflow.callbacks.ActionAfterSelectWorkFlowCallback;
import com.renmelio.gui.fonts.MyEditFonts;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowChooseDialog extends Dialog {

    /**
     * Replaced in the constructor by the caller's list, which the adapter then uses directly.
     */
    private List<WorkFlow.WorkFlowElement> workFlowArrays = new ArrayList<>();
    private final Activity context;
    private ArrayAdapter<WorkFlow.WorkFlowElement> listAdapter;

    public WorkFlowChooseDialog(Activity context, List<WorkFlow.WorkFlowElement> workFlowArrays) {
        super(context, R.style.transpanentDialog);
        this.context = context;
        this.workFlowArrays = workFlowArrays;
    }

    @Override
    public void show() {
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    /**
     * position is the caller's value, not a row index; it is passed back unchanged with the chosen
     * element.
     */
    public void init(final ActionAfterSelectWorkFlowCallback actionAfterSelectWorkFlowCallback, final int position) {
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        setContentView(R.layout.custom_dialog_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ListView list = (ListView)findViewById(R.id.list);
        TextView lblTitle = (TextView)findViewById(R.id.lblMessage);
        lblTitle.setText(context.getString(R.string.select_workflow_from_list));

        // Rows show each element's getFirstStep text, and fonts are installed on every returned
        // view, including recycled ones.
        listAdapter = new ArrayAdapter<WorkFlow.WorkFlowElement>(context, R.layout.list_item, R.id.strahovka_type, workFlowArrays) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                WorkFlow.WorkFlowElement worFlow = getItem(position);

                TextView textView = (TextView)view.findViewById(R.id.strahovka_type);
                textView.setText(worFlow.getFirstStep());
                AcquiringApplication.installFonts(view, null);
                return view;
            }
        };

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                WorkFlow.WorkFlowElement workflow = (WorkFlow.WorkFlowElement) parent.getItemAtPosition(itemPosition);
                // The callback runs before dismiss, so it sees the dialog still open.
                actionAfterSelectWorkFlowCallback.runNextStep(position, workflow);
                dismiss();
            }
        });
        AcquiringApplication.installStandartFonts(this);
    }

    // A touch in the top-left corner acts like the back button
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is handled normally first. A touch strictly inside the 100-by-100 pixel
        // top-left square, such as x=50, y=20, then cancels and backs out, while x=0 or x=100 does
        // not. The method returns false in every case.
        super.dispatchTouchEvent(ev);
        if (ev.getX()>0 && ev.getX()<100 && ev.getY()>0 && ev.getY()<100)
        {
            this.cancel();
            context.onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the dialog is cancelled and the host activity's own
        // onBackPressed is also called.
        super.onBackPressed();
        this.cancel();
        context.onBackPressed();
    }
}

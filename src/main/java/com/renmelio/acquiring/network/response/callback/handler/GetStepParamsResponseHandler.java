/*
 * Handles the reply to a workflow step parameters request. On success it converts the returned
 * parameters and catalogs into app data types and stores them in the static holder that matches
 * the screen that sent the request. It then posts a redraw to that screen. The holder and the
 * redraw call depend on the runtime type of the context activity: CustomParams, RegisterAddon or
 * Sign. Any other activity gets nothing stored and no redraw. On an error reply it counts a
 * message, prolongs the session, closes the progress dialog and shows the result code and text.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.CustomParams;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.GetStepParamsResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.temp.WorkFlowCatalogItemToItemConverter;
import com.renmelio.acquiring.network.temp.WorkFlowParameterToParamConverter;
import com.renmelio.acquiring.workflow.WorkFlowRepository;
import com.renmelio.acquiring.workflow.data.WorkFlowElementsOfCatalog;
import com.renmelio.gui.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GetStepParamsResponseHandler extends AbstractCallbackReceiver<GetStepParamsResponse> {

    private final WorkFlowParameterToParamConverter workFlowParameterToParamConverter = new WorkFlowParameterToParamConverter();

    private final WorkFlowCatalogItemToItemConverter workFlowCatalogItemToItemConverter = new WorkFlowCatalogItemToItemConverter();

    public GetStepParamsResponseHandler(Activity context, CustomProgressDialog dialog) {
        super(context, dialog);
        // The retry prompt is the request label followed by the shared repeat text.
        repeatMessage = context.getString(R.string.request_params) + context.getString(R.string.repeat_message);
        networkErrorMessage = context.getString(R.string.get_step_params_timeout_error);
        // On a network failure this handler runs the inherited goBack action.
        doOnNetworkError = goBack;
    }

    @Override
    public void onSuccess(final GetStepParamsResponse response) {

        super.onSuccess(response);
        dialogClose();

        prolongSession(response.getSessionTimeout());

        // The result is cast to ArrayList so it can be assigned directly to the holders below.
        ArrayList<Param> paramList = (ArrayList<Param>) workFlowParameterToParamConverter.convert(response.getParameters());


        // If the converter yields null or an empty list, nothing is stored and no redraw is
        // posted, so the screen keeps what it showed before.
        if (paramList != null && paramList.size() > 0) {
            //Save the obtained data to the static container matching the current screen
            if (context instanceof CustomParams) {
                CustomParams.params = paramList;
            } else if (context instanceof RegisterAddon) {
                RegisterAddon.params = paramList;
            } else if (context instanceof Sign) {
                // A Sign screen keeps its data in WorkFlowRepository rather than in a static field
                // of the activity.
                WorkFlowRepository.setParams(paramList);
            }


            // RegisterAddon receives only parameters; catalogs are built just for CustomParams and
            // Sign.
            if (context instanceof CustomParams || context instanceof Sign) {
                List<WorkFlowElementsOfCatalog> itemsAll = new ArrayList<WorkFlowElementsOfCatalog>();
                // Each catalog in the response becomes one WorkFlowElementsOfCatalog holding its
                // name and converted items, in response order. For example, catalogs A and B give
                // the list [A, B].
                for (GetStepParamsResponse.WfElementsOfCatalog wfElementsOfCatalog : response.getItemsForAllCatalogs()) {
                    List<Item> itemList = workFlowCatalogItemToItemConverter.convert(wfElementsOfCatalog.getItems());
                    WorkFlowElementsOfCatalog workFlowElementsOfCatalog = new WorkFlowElementsOfCatalog();
                    workFlowElementsOfCatalog.setItems(itemList);
                    workFlowElementsOfCatalog.setName(wfElementsOfCatalog.getName());
                    itemsAll.add(workFlowElementsOfCatalog);
                }


                // The first catalog's items are stored as the current item list next to the full
                // list. An empty catalog list leaves both holders untouched.
                if (itemsAll != null && itemsAll.size() > 0) {
                    if (context instanceof CustomParams) {
                        CustomParams.items = itemsAll.get(0).getItems();
                        CustomParams.itemsAll = itemsAll;
                    } else if (context instanceof Sign) {
                        WorkFlowRepository.setItems(itemsAll.get(0).getItems());
                        WorkFlowRepository.setItemsAll(itemsAll);
                    }
                }
            }

            // The redraw is posted through the inherited handler after the static data has been
            // written, so each screen's refresh method reads the new values.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (context instanceof CustomParams) {
                        ((CustomParams) context).fillForm();
                    } else if (context instanceof RegisterAddon) {
                        ((RegisterAddon) context).fillForm();
                    } else if (context instanceof Sign) {
                        ((Sign) context).injectPhoneEmainView();
                    }
                }
            });
        }
    }

    @Override
    protected void onErrorResponse(final GetStepParamsResponse response) {
        // The message counter is bumped and the server's timeout is applied before the progress
        // dialog is dropped.
        Login.incMsgNum();
        prolongSession(response.getSessionTimeout());
        dialogClose();
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The text is built as error-code label, code, error-message label, then result
                // text. Dismissing the dialog runs goBack.
                InternetReader.showBasicError(context, context
                        .getString(R.string.error_code) + response.getResultCode()
                        + context.getString(R.string.error_message) + response.getResultString(), goBack);

            }
        });

    }
}

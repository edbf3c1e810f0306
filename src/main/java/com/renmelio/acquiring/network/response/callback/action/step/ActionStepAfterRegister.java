/*
 * Runs after registration: once its dictionary request answers, it either leaves for an extra
 * registration screen, shows the server message, or opens the main menu. actionRequestDictionary
 * repeats the base lookup of the stored language timestamp and the local dictionary name. It
 * passes this step as the answer, so response() in the base class calls runActionBlock when the
 * request layer reports back.
 */
package com.renmelio.acquiring.network.response.callback.action.step;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.dictionary.data.TimestampOrm;
import com.renmelio.acquiring.dictionary.storage.StorageData;
import com.renmelio.acquiring.dictionary.storage.StorageDataTimestamp;
import com.renmelio.acquiring.dictionary.util.ReformatData;
import com.renmelio.acquiring.dictionary.util.UtilRequest;
import com.renmelio.acquiring.network.util.LocaleHolder;
import com.renmelio.acquiring.runnable.dialog.DialogView;
import com.renmelio.gui.CustomProgressDialog;

import java.util.Map;

public class ActionStepAfterRegister extends ActionStep {

    private String message;

    /**
     * message is the text shown when flag_i0 is set.
     */
    public ActionStepAfterRegister(Activity context, CustomProgressDialog pd, boolean hasResult, boolean sessionTag, String message) {
        super(context, pd, hasResult, sessionTag);
        this.message = message;
    }

    @Override
    public void actionRequestDictionary(){
        ReformatData reformatData = new ReformatData();
        StorageData storageDataTimestamp = new StorageDataTimestamp();
        // The same lookup as in the base: the stored timestamp for the current language, or null
        // when the map or its entry is missing.
        Map<String, String> mapTimestamp = reformatData.fromListToMap(storageDataTimestamp.loadOneTable(TimestampOrm.class,"Lang", LocaleHolder.getLanguage()));

        String timestamp = null;
        if (mapTimestamp != null) {
            timestamp = mapTimestamp.get(LocaleHolder.getLanguage());
        }
        UtilRequest utilRequest = new UtilRequest((MasterForm)context, pd);
        String dicLocal = null;
        if (AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo()!=null) {
            dicLocal = AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo().getDicLocalName();
        }
        utilRequest.requestGetDictionary(this, dicLocal, Login.OpLogin, Login.Session, LocaleHolder.getLanguage(), timestamp);

    }

    @Override
    public void runActionBlock() {
        // A registerWorkFlow longer than one character that is not MainMenu, compared without
        // case, sends the user to RegisterAddon. For example, "mainmenu", an empty value or a
        // single character fall through to the normal path.
        if (Config.registerWorkFlow.length() > 1
                && !Config.registerWorkFlow.equalsIgnoreCase("MainMenu")) {
            Intent intent = new Intent(context, RegisterAddon.class);
            context.startActivity(intent);
            context.finish();

        } else {
        	// With flag_i0 set the message is shown and the activity stays open; sessionTag only
        	// chooses between ShowDialog and ShowDialogIntent.
        	if (flag_i0) {
                if (!sessionTag) {
                    DialogView.ShowDialog(context, message);
                } else {
                    DialogView.ShowDialogIntent(context, message);
                }
            }

            else {
        		// With no flag set the user goes straight to the main menu, and this screen is
        		// finished.
        		Intent intent = new Intent(context, Mainmenu.class);
        		context.startActivity(intent);
        		context.finish();
        	}
        }
    }
}

/*
 * Runs a step after a server call, first fetching the translation dictionary and then continuing
 * with the step's own action. actionRequestDictionary looks up the stored timestamp for the
 * current language and the local dictionary name. It then asks UtilRequest for the dictionary,
 * passing this step as the GetDictionaryAnswer. When the request layer calls response(), the
 * subclass's runActionBlock runs. The context must be a MasterForm, because it is cast to one for
 * the request.
 */
package com.renmelio.acquiring.network.response.callback.action.step;

import android.app.Activity;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.dictionary.data.TimestampOrm;
import com.renmelio.acquiring.dictionary.interfaces.GetDictionaryAnswer;
import com.renmelio.acquiring.dictionary.storage.StorageData;
import com.renmelio.acquiring.dictionary.storage.StorageDataTimestamp;
import com.renmelio.acquiring.dictionary.util.ReformatData;
import com.renmelio.acquiring.dictionary.util.UtilRequest;
import com.renmelio.acquiring.network.util.LocaleHolder;
import com.renmelio.gui.CustomProgressDialog;

import java.util.Map;

public abstract class ActionStep implements GetDictionaryAnswer {

    /**
     * Set by the subclass constructors from their hasResult argument; subclasses test it with
     * sessionTag to choose between moving on directly and showing a dialog first.
     */
    protected boolean flag_i0;
    protected boolean sessionTag;

    protected Activity context;
	protected CustomProgressDialog pd;
    public ActionStep(Activity context, CustomProgressDialog pd, boolean flag_i0, boolean sessionTag){
		this.context = context;
		this.pd = pd;
        this.flag_i0 = flag_i0;
        this.sessionTag = sessionTag;
	}
 	
 	public abstract void runActionBlock();

    public void actionRequestDictionary(){
        ReformatData reformatData = new ReformatData();
        StorageData storageDataTimestamp = new StorageDataTimestamp();
        // The timestamp table is read with the current language as the key and turned into a map;
        // a null map, or a language with no entry, leaves the timestamp null, and it is sent as
        // null.
        Map<String, String> mapTimestamp = reformatData.fromListToMap(storageDataTimestamp.loadOneTable(TimestampOrm.class,"Lang", LocaleHolder.getLanguage()));

        String timestamp = null;
        if (mapTimestamp != null) {
            timestamp = mapTimestamp.get(LocaleHolder.getLanguage());
        }
        UtilRequest utilRequest = new UtilRequest((MasterForm)context, pd);
        String dicLocal = null;
        // The dictionary info may be absent; then dicLocal stays null and the request goes out
        // without a local dictionary name.
        if (AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo()!=null) {
            dicLocal = AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo().getDicLocalName();
        }
        utilRequest.requestGetDictionary(this, dicLocal, Login.OpLogin, Login.Session, LocaleHolder.getLanguage(), timestamp);

    }

    @Override
    public void response(){
        // The dictionary answer is the only path into the subclass action here, so runActionBlock
        // waits until the request layer reports back.
        runActionBlock();
    }
 }

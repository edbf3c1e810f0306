/*
 * Handles the reply to a base dictionary request, and each of its handlers ends by calling the
 * caller's GetBaseDictionaryAnswer. On success it saves the received translations under the
 * reply's language and passes the stored table to the dictionary manager. On an error reply, an
 * exception or a session timeout it instead loads what is already stored for the language given at
 * construction. It then closes the dialog and still answers, so the caller continues either way.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.dictionary.data.TranslateOrm;
import com.renmelio.acquiring.dictionary.interfaces.GetBaseDictionaryAnswer;
import com.renmelio.acquiring.dictionary.storage.StorageData;
import com.renmelio.acquiring.dictionary.storage.StorageDataLanguage;
import com.renmelio.acquiring.network.response.GetBaseDictionaryResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

import java.util.List;

import ru.fenvavo.utils.network.util.MappedException;

public class GetBaseDictionaryHandler extends AbstractCallbackReceiver<GetBaseDictionaryResponse> {

    private GetBaseDictionaryAnswer getBaseDictionaryAnswer;
    private String local;
    private String lang;

    public GetBaseDictionaryHandler(Activity context, CustomProgressDialog dialog, GetBaseDictionaryAnswer getBaseDictionaryAnswer, String local, String lang) {
        super(context, dialog);
        repeatMessage = context.getResources().getString(R.string.repeat_message);

        this.getBaseDictionaryAnswer = getBaseDictionaryAnswer;
        this.lang = lang;
        this.local = local;
    }

    @Override
    public void onSuccess(GetBaseDictionaryResponse response) {
        super.onSuccess(response);

        List translates = response.getTranslates().getTranslateList();
        // These locals shadow the fields: success uses the language and locale the server
        // returned, while the failure paths use the ones given to the constructor.
        String lang = response.getLang();
        String local = response.getLocal();

        StorageData storageData = new StorageDataLanguage(lang);
        // Translations are saved first and then read back by language, so the manager gets the
        // stored table rather than the raw list.
        storageData.saveAll(translates);
        AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary().setTranslatesData(storageData.loadOneTable(TranslateOrm.class, "Lang", lang), local, lang);
        // Unlike the failure paths, success does not close the dialog here.
        getBaseDictionaryAnswer.response();
    }

    @Override
    protected void onErrorResponse(GetBaseDictionaryResponse response) {
        Login.incMsgNum();
        addDataDictionary();
        dialogClose();
        getBaseDictionaryAnswer.response();
    }

    @Override
    public void onException(MappedException response) {
        Login.incMsgNum();
        addDataDictionary();
        dialogClose();
        getBaseDictionaryAnswer.response();
    }

    @Override
    protected void onSessionTimeout() {
        Login.incMsgNum();
        addDataDictionary();
        dialogClose();
        getBaseDictionaryAnswer.response();
    }

    public void addDataDictionary () {
        // Reads through plain StorageData rather than StorageDataLanguage, filtering the
        // translation table by the lang field from the constructor.
        StorageData storageData = new StorageData();
        AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary().setTranslatesData(storageData.loadOneTable(TranslateOrm.class, "Lang", lang), local, lang);
    }
}

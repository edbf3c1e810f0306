/*
 * Handles the reply to a dictionary download. On success it stores the returned translations and
 * their timestamp, then passes the stored translations for the reply's language to the
 * application's dictionary manager. On an error reply, an exception or a session timeout, it
 * instead passes whatever translations are already stored for the language given to the
 * constructor. Every path ends with the answer callback's response(), so the caller goes on
 * whether or not the download worked.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.dictionary.data.TimestampOrm;
import com.renmelio.acquiring.dictionary.data.TranslateOrm;
import com.renmelio.acquiring.dictionary.interfaces.GetDictionaryAnswer;
import com.renmelio.acquiring.dictionary.storage.StorageData;
import com.renmelio.acquiring.dictionary.storage.StorageDataLanguage;
import com.renmelio.acquiring.dictionary.storage.StorageDataTimestamp;
import com.renmelio.acquiring.dictionary.util.ReformatData;
import com.renmelio.acquiring.network.response.GetDictionaryResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.utils.network.util.MappedException;

public class GetDictionaryHandler extends AbstractCallbackReceiver<GetDictionaryResponse> {


	/**
	 * Caller's continuation; each of the four outcomes calls its response() as its last step.
	 */
	private GetDictionaryAnswer getDictionaryAnswer;

	/**
	 * Locale and language from the constructor; only the fallback in addDataDictionary reads them,
	 * since onSuccess uses the values carried by the reply.
	 */
	private String local;
	private String lang;
	private ReformatData reformatData;

	public GetDictionaryHandler(Activity context, CustomProgressDialog dialog, GetDictionaryAnswer getDictionaryAnswer,
			String local, String lang) {
		super(context, dialog);
		this.getDictionaryAnswer = getDictionaryAnswer;
		this.local = local;
		this.lang = lang;
		repeatMessage = context.getString(R.string.repeat_message);
		reformatData = new ReformatData();

	}

	@Override
	public void onSuccess(GetDictionaryResponse body) {
		super.onSuccess(body);
		// These locals shadow the fields, so a successful reply is stored and loaded under the
		// reply's own language, which may differ from the requested one.
		List translates = (List<TranslateOrm>) body.getTranslates().getTranslateList();
		String lang = body.getLang();
		String local = body.getLocal();
		String timestamp = body.getTranslates().getTimestamp();

		// The timestamp is wrapped in a one-element list because saveAll takes a list.
		TimestampOrm orms = new TimestampOrm(timestamp, lang);
		List<Object> orm = new ArrayList<Object>();
		orm.add(orms);

		StorageData storageData = new StorageDataLanguage(lang);
		storageData.saveAll(translates);

		StorageData storageDataTimestamp = new StorageDataTimestamp();
		storageDataTimestamp.saveAll(orm);

		// Reads the translations back from storage filtered on the "Lang" column rather than
		// passing the parsed list, so the manager receives what was actually stored.
		AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary()
				.setTranslatesData(storageData.loadOneTable(TranslateOrm.class, "Lang", lang), local, lang);
		getDictionaryAnswer.response();

	}

	@Override
	protected void onErrorResponse(GetDictionaryResponse body) {
		// All three failure paths do the same four steps: bump the Login message counter, fall
		// back to stored data, close the dialog, then notify the caller.
		Login.incMsgNum();
		addDataDictionary();
		dialogClose();
		getDictionaryAnswer.response();

	}

	@Override
	public void onException(MappedException exception) {
		Login.incMsgNum();
		addDataDictionary();
		dialogClose();
		getDictionaryAnswer.response();

	}

	@Override
	protected void onSessionTimeout() {
		Login.incMsgNum();
		addDataDictionary();
		dialogClose();
		getDictionaryAnswer.response();

	}

	/**
	 * Fallback used after a failed request: it loads the stored translations for the constructor's
	 * language with a plain StorageData and hands them to the dictionary manager, so the app keeps
	 * whatever dictionary it already had.
	 */
	public void addDataDictionary() {
		StorageData storageData = new StorageData();
		AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary()
				.setTranslatesData(storageData.loadOneTable(TranslateOrm.class, "Lang", lang), local, lang);
	}

}

/*
 * Lists the languages that can be chosen and applies the choice. It saves the language, switches
 * the app locale and the network locale, and then either loads the base dictionary on first start
 * or opens the session again. On first start the answer of UtilRequest arrives through response,
 * which moves on to bank choice or reader registration.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.LanguageAdapter;
import com.renmelio.acquiring.dictionary.interfaces.GetBaseDictionaryAnswer;
import com.renmelio.acquiring.dictionary.util.UtilRequest;
import com.renmelio.acquiring.network.response.objects.SupportLangs;
import com.renmelio.acquiring.network.util.LocaleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice of the interface language. On the first start ("Language") the dictionary of the chosen
 * language is loaded and registration goes on; from the settings the session is opened again in
 * the new language, after which the menu restarts.
 */
public class LanguageChange extends MasterForm implements GetBaseDictionaryAnswer {
    /**
     * Extra holding the supported languages; without it the list comes from the loaded dictionary
     * info, and if that is missing too the list is empty.
     */
    public static final String PARAMETER_SUPPORT_LANGS = "com.renmelio.acquiring.activity.LanguageChange.supportLangs";

    private List<SupportLangs> langs;
    private boolean firstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.language_change);
        lblCaption.setText(getString(R.string.language_caption));
        // The "Language" extra marks the first start: the menu button is hidden then, and
        // otherwise the back image is shown.
        firstStart = getIntent().getBooleanExtra("Language", false);
        if (firstStart) {
            menuButton.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }
        langs = (List<SupportLangs>) getIntent().getSerializableExtra(PARAMETER_SUPPORT_LANGS);
        if (langs == null && AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo() != null) {
            langs = AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo().getSupportLangs();
        }
        // An empty list keeps the adapter and the click handler from working on null.
        if (langs == null) {
            langs = new ArrayList<SupportLangs>();
        }
        ListView list = (ListView) findViewById(R.id.lstLanguages);
        list.setAdapter(new LanguageAdapter(this, langs));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                choose(langs.get(position).getContent());
            }
        });
    }

    private void choose(String lang) {
        // Stored as "Lang" in PREFS; commit writes it synchronously before the locale changes.
        getSharedPreferences(Login.PREFS, 0).edit().putString("Lang", lang).commit();
        AcquiringApplication.changeLocale(lang);
        LocaleHolder.setLanguage(lang);
        // The local dictionary name is read only when dictionary info is loaded, and is null
        // otherwise.
        String local = AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo() != null
                ? AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo().getDicLocalName() : null;
        if (firstStart) {
            // This activity is the GetBaseDictionaryAnswer passed here, so response runs once the
            // dictionary is in.
            new UtilRequest(this, pd).requestGetBaseDictionary(this, local, lang);
        } else {
            new UtilRequest(this, pd).requestLogin();
        }
    }

    /** The dictionary is in: registration goes on. */
    @Override
    public void response() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The dialog may already be gone; any exception from dismiss is ignored.
                    pd.dismiss();
                } catch (Exception e) {
                }
                Intent intent = new Intent(LanguageChange.this, AcquiringApplication.getExtendedClass(
                        AcquiringApplication.getBoolValue("selectBank") ? SelectBank.class : GetReader.class));
                intent.putExtra("SessionControl", false);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public String getNamePathError() {
        return "Экран выбора языка->";
    }
}

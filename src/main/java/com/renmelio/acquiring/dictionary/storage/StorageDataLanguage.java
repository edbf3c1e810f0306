/*
 * Converts network Translate objects into TranslateOrm rows, all stamped with the language given
 * at construction, for StorageData.saveAll to persist.
 */
package com.renmelio.acquiring.dictionary.storage;

import com.activeandroid.Model;
import com.renmelio.acquiring.dictionary.data.TranslateOrm;
import com.renmelio.acquiring.network.response.objects.Translate;

public class StorageDataLanguage extends StorageData{
    public static final String ColumnLang = "Lang";
    private String lang = null;

    public StorageDataLanguage(String lang) {
        this.lang = lang;
    }

    @Override
    public Model createItem(Object element) {
        // Every element must be a Translate, or this cast throws ClassCastException and saveAll
        // stops partway, with earlier items already saved.
        Translate translate = (Translate) element;
        TranslateOrm translateOrm = new TranslateOrm();
        translateOrm.setVl(translate.getVl());
        translateOrm.setContent(translate.getContent());
        translateOrm.setLang(lang);

        return translateOrm;
    }
}

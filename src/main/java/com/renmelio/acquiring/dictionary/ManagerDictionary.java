package com.renmelio.acquiring.dictionary;

import android.app.Activity;

import com.activeandroid.Model;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.dictionary.data.TranslateOrm;
import com.renmelio.acquiring.dictionary.util.UtilRequest;
import com.renmelio.acquiring.network.request.objects.StatementTranslate;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Looks up translations by a composite key built from the key and a path; every miss is reported
 * to the server.
 */
public class ManagerDictionary {

    private List<Model> translateList;

    /* текущий код языка */
    private String lang;

    /* Текущая версия локального словаря */
    private String localDic;

    private String pathRootError = "";

    private TranslateOrm translateElement;


    public ManagerDictionary(){

    }

    /**
     * Заполнение полей класса путем передачи списка локального словаря и строки отвечающей за ключ языка. Кроме того передаем версию локального словаря
     * @param translateList
     * @param localDic Версия локального словаря
     * @param lang Код языка
     */
    public void setTranslatesData(List<Model> translateList, String localDic, String lang){
        this.translateList = translateList;
        this.lang = lang;
        this.localDic = localDic;
    }

    /**
     * Основной метод получения переводящего слова.
     * @param classActivity
     * @param key ключевое слово для поиска
     * @param description значение, описывающее в каком месте находится ключ.
     * @return вернет значение из словаря, если не нашел вернет составной ключ и сообщит серверу об отсутствии перевода.
     */
    public String getLocalizatedText(Activity classActivity, String key, String description){
        String resultString = getLocalizatedTextFromKey(classActivity,key,description);
        // A missing translation comes back as the composite key: the string resource or the key itself.
        if(resultString == null || resultString.startsWith("[" + key + "^")) {
            resultString = getLocalizatedTextFromResourses(classActivity, key);
        }
        return resultString;
    }

    public String getLocalizatedText(Activity classActivity, String key){
        String resultString = getLocalizatedTextFromKey(classActivity,key,null);
        if(resultString == null || resultString.startsWith("[" + key + "^")) {
            resultString = getLocalizatedTextFromResourses(classActivity, key);
        }
        return resultString;
    }

    /**
     * Метод для доступа из любого активити или фрагмента к стрингам из словаря.
     * @param classActivity [Activity] класс
     * @param key [String] вершина дерева
     * @param path - пример profile_activity.signature_bottomsheet.enter_sms_code.instruction_text_block
     * @return [String] строчка, которая будет стоять вместо указанного ключа
     */
    public String getLocalizatedTextFromKey(Activity classActivity, String key, String path) {
        int index = -1;
        // Composite key is "[" + key + "^" + path + "]", e.g. "[title^MainActivity]"; with an
        // explicit path, pathRootError comes first.
        String keyFinish = "[" + key + "^" +(path != null ? buildStringPathError(path) : buildStringPathError(classActivity));
        // Lookup relies on TranslateOrm.equals, which compares only vl and lang.
        translateElement = new TranslateOrm();
        translateElement.setVl(keyFinish);
        translateElement.setLang(lang);
        if(translateList != null && translateList.size() > 0)
            index = translateList.indexOf(translateElement);
        String text = null;
        if(index!= -1){
            text = ((TranslateOrm)translateList.get(index)).getContent();
        }
        // A found entry whose content is null is handled as a miss too.
        if(text == null){
            // сообщаем серверу о ненайденном переводе и возвращаем сам ключ
            requestErrorTranslate(classActivity, keyFinish);
            text = keyFinish;
        }
        return text;
    }

    public String getLocalizatedTextFromResourses(Activity classActivity, String key) {
        int resId = classActivity.getResources().getIdentifier(key, "string", classActivity.getPackageName());
        String string = resId != 0 ? classActivity.getString(resId) : key;
        return string;
    }

    /**
     * Метод составления пути для ошибок не найденных переводов.
     * @param classActivity
     * @return String path
     */
    private String buildStringPathError(Activity classActivity){
        String result = classActivity.getLocalClassName();
        result = result + "]";
        return result;
    }

    private String buildStringPathError(String path){
        String result = pathRootError + path;
        result = result + "]";
        return result;
    }

    /**
     * Если ключ не найден, отправляем его на сервер через объект запроса
     * @param classActivity
     * @param keyFinish
     */
    private void requestErrorTranslate(Activity classActivity, String keyFinish){
        List<StatementTranslate> statements = Lists.newArrayList(new StatementTranslate(keyFinish));
        // The activity must be a MasterForm or the cast throws.
        UtilRequest utilRequest = new UtilRequest((MasterForm) classActivity, null);
        utilRequest.requestErrorTranslate(lang, statements);
    }

    /**
     * Задает корневой префикс пути для ключей без перевода
     */
    public void setPathRootError(String path){
        if(path != null){
            pathRootError = path;
        }
    }

}

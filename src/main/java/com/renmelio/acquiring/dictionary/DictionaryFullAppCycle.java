/*
 * Keeps a DictionaryInfo and a ManagerDictionary together, so other code can reach both through
 * one object. Both stay null until their setters run.
 */
package com.renmelio.acquiring.dictionary;

import com.renmelio.acquiring.dictionary.data.DictionaryInfo;

/**
 * Класс для работы со словарями в остальной части приложения
 */
public class DictionaryFullAppCycle {
    private DictionaryInfo dictionaryInfo = null;
    private ManagerDictionary managerDictionary = null;

    public void setDictionaryInfo(DictionaryInfo dictionaryInfo) {
        this.dictionaryInfo = dictionaryInfo;
    }

    public void setManagerDictionary(ManagerDictionary managerDictionary) {
        this.managerDictionary = managerDictionary;
    }


    public ManagerDictionary getManagerDictionary() {
        return managerDictionary;
    }

    public DictionaryInfo getDictionaryInfo() {
        return dictionaryInfo;
    }
}

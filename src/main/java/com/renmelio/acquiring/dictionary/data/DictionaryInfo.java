/*
 * Serializable holder for the supported-language list, a local dictionary name and a
 * string-to-string timestamp map. The constructor sets the first two and leaves the map null until
 * setTimestamps runs. Equality and the hash code use only the language list and the name, so
 * instances that differ only in their maps compare equal.
 */
package com.renmelio.acquiring.dictionary.data;

import com.renmelio.acquiring.network.response.objects.SupportLangs;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Класс который хранит в себе наличие версий локальных словарей для каждого языка.
 */
public class DictionaryInfo implements Serializable{

    /**
     * This map takes no part in equals or hashCode.
     */
    private Map<String, String> timestamps;
    private List<SupportLangs> supportLangs = null; // список поддерживаемых языков

    private String dicLocalName;

    public DictionaryInfo(List<SupportLangs> supportLangs, String dicLocalName){
        this.supportLangs = supportLangs;
        this.dicLocalName = dicLocalName;
    }

    public Map<String, String> getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(Map<String, String> timestamps) {
        this.timestamps = timestamps;
    }

    public List<SupportLangs> getSupportLangs() {
        return supportLangs;
    }

    public void setSupportLangs(List<SupportLangs> supportLangs) {
        this.supportLangs = supportLangs;
    }

    public String getDicLocalName() {
        return dicLocalName;
    }

    public void setDicLocalName(String dicLocalName) {
        this.dicLocalName = dicLocalName;
    }

    @Override
    public boolean equals(Object o) {
        // The result starts true and turns false only in the mismatch branches, so the empty
        // branch under the name check means the instances match.
        boolean result = true;
        if(this == o){
            result = true;
        } else {
            if(o == null || getClass() != o.getClass()){
                result = false;
            } else {
                DictionaryInfo that = (DictionaryInfo) o;
                // List.equals requires the same size and equal elements in the same order, so a
                // reordered language list does not match.
                if(this.supportLangs != null ? this.supportLangs.equals(that.supportLangs) : that.supportLangs == null){
                    if(this.dicLocalName != null ? this.dicLocalName.equals(that.dicLocalName) : that.dicLocalName == null){

                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, each null counting as 0.
        int result = this.supportLangs != null ? this.supportLangs.hashCode() : 0;
        result = 31 * result + (this.dicLocalName != null ? this.dicLocalName.hashCode() : 0);
        return result;

    }
}

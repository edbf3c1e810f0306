/*
 * Table of translations in which each row holds a key code (Vl), its translated text (Content) and
 * a language. Vl and Lang form a unique group, so saving a second row with the same pair replaces
 * the first. Equality looks only at Vl and Lang. This lets ManagerDictionary build a bare probe
 * with just those two set and find the stored row through List.indexOf, then read its Content.
 */
package com.renmelio.acquiring.dictionary.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * Класс для хранения слов перевода языка
 */
@Table(name = "TranslateOrm")
public class TranslateOrm extends Model implements Serializable {

    /**
     * ManagerDictionary uses this constructor to build lookup probes, and the ORM uses it when
     * loading rows.
     */
    public TranslateOrm(){
        super();
    }

    public TranslateOrm(String vl, String content, String lang) {
        super();
        this.vl = vl;
        this.content = content;
        this.lang = lang;
    }

    /**
     * код перевода
     */
    @Column(name = "Vl", uniqueGroups = {"groupName"}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String vl;


    /**
     * перевод
     */
    @Column(name = "Content")
    private String content;

    /**
     * язык
     */
    @Column(name = "Lang", uniqueGroups = {"groupName"}, onUniqueConflicts = Column.ConflictAction.REPLACE)
    private String lang;


    public String getVl() {
        return vl;
    }


    public void setVl(String vl) {
        this.vl = vl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public boolean equals(Object o) {
        // The result starts true and becomes false only when Vl or Lang differ. Content is
        // ignored, so a probe matches a stored row whatever its text.
        boolean result = true;
        if(this == o){
            result = true;
        } else {
            if(o == null || getClass() != o.getClass()){
                result = false;
            } else {
                TranslateOrm that = (TranslateOrm) o;
                if(this.vl != null ? this.vl.equals(that.vl) : that.vl == null){
                    // Two null languages count as a match here. A null against a non-null language
                    // does not.
                    if(this.lang != null ? !this.lang.equals(that.lang) : that.lang != null){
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
        // The Model hash is combined with vl and lang, each null counting as 0.
        int result = super.hashCode();
        result = 31 * result + (this.vl != null ? this.vl.hashCode() : 0);
        result = 31 * result + (this.lang != null ? this.lang.hashCode() : 0);
        return result;
    }
}

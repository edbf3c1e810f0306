/*
 * Table row that pairs a timestamp string with a language code. Because the Lang column is unique
 * and a conflict replaces the existing row, the table keeps at most one timestamp per language.
 * Equality requires the Model base equality plus matching timestamp and language.
 */
package com.renmelio.acquiring.dictionary.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "TimestampOrm")
public class TimestampOrm extends Model implements Serializable{

    @Column(name = "Timestamp")
    private String timestamp;


    /**
     * When a row with an existing Lang is saved, the older row is replaced instead of the insert
     * failing.
     */
    @Column(name = "Lang", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String lang;

    /**
     * The no-argument constructor lets the ORM create instances when it reads rows.
     */
    public TimestampOrm(){
        super();
    }

    public TimestampOrm(String timestamp, String lang) {
        super();
        this.timestamp = timestamp;
        this.lang = lang;
    }


    public String getTimestamp() {
        return timestamp;
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


    public String getLang() {
        return lang;
    }


    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(this == o){
            result = true;
        } else {
            if(o == null || getClass() != o.getClass()){
                result = false;
            } else {
                // If the Model base comparison fails, the fields are never checked and the result
                // stays false.
                if (super.equals(o)) {
                    TimestampOrm that = (TimestampOrm) o;
                    if(this.timestamp != null ? this.timestamp.equals(that.timestamp) : that.timestamp == null){
                        // The empty branch is taken when the languages differ, which leaves the
                        // result false. Two null languages count as a match.
                        if(this.lang != null ? !this.lang.equals(that.lang) : that.lang != null) {
                        } else {
                            result = true;
                        }
                    } else {
                        result = false;
                    }

                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The Model hash is mixed with the timestamp and language hashes, each null counting as 0.
        int result = super.hashCode();
        result = 31 * result + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        result = 31 * result + (this.lang != null ? this.lang.hashCode() : 0);
        return result;
    }
}

/*
 * Holds one record read from JSON by Gson. Each field is bound to a JSON key that begins with "@"
 * through @SerializedName. @Expose keeps the field included when the Gson instance is built to
 * skip fields without that annotation. The class has no setters and no constructor of its own, so
 * values arrive only through Gson's reflective field assignment and are read back through the
 * getters.
 */
package ru.fenvavo.mpos.service.transactions.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trn {

    /**
     * The numeric keys use the wrapper types Integer and Long, so a key missing from the JSON
     * leaves the field null, not zero. Callers that unbox getOpd(), getTnm(), getRgid(), getSm()
     * or getArsm() must check for null first.
     */
    @SerializedName("@opd")
    @Expose
    private Integer opd;

    @SerializedName("@tnm")
    @Expose
    private Integer tnm;

    @SerializedName("@tp")
    @Expose
    private String tp;

    @SerializedName("@sm")
    @Expose
    private Long sm;

    @SerializedName("@stm")
    @Expose
    private String stm;

    @SerializedName("@gmt")
    @Expose
    private String gmt;

    @SerializedName("@rc")
    @Expose
    private String rc;

    @SerializedName("@rs")
    @Expose
    private String rs;

    @SerializedName("@cr")
    @Expose
    private String cr;

    @SerializedName("@mpan")
    @Expose
    private String mpan;

    @SerializedName("@expd")
    @Expose
    private String expd;

    @SerializedName("@tpan")
    @Expose
    private String tpan;

    @SerializedName("@email")
    @Expose
    private String email;

    @SerializedName("@phone")
    @Expose
    private String phone;

    @SerializedName("@hnm")
    @Expose
    private String hnm;

    @SerializedName("@st")
    @Expose
    private String st;

    @SerializedName("@sts")
    @Expose
    private String sts;

    @SerializedName("@rgid")
    @Expose
    private Integer rgid;

    @SerializedName("@arsm")
    @Expose
    private Long arsm;

    @SerializedName("@rrn")
    @Expose
    private String rrn;

    @SerializedName("@ac")
    @Expose
    private String ac;

    @SerializedName("@check")
    @Expose
    private String check;

    /**
     * Each getter returns the stored reference as is, so any of them may return null when its key
     * was absent or null in the parsed JSON.
     */
    public Integer getOpd() {
        return opd;
    }

    public Integer getTnm() {
        return tnm;
    }

    public String getTp() {
        return tp;
    }

    public Long getSm() {
        return sm;
    }

    public String getStm() {
        return stm;
    }

    public String getGmt() {
        return gmt;
    }

    public String getRc() {
        return rc;
    }

    public String getRs() {
        return rs;
    }

    public String getCr() {
        return cr;
    }

    public String getMpan() {
        return mpan;
    }

    public String getExpd() {
        return expd;
    }

    public String getTpan() {
        return tpan;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getHnm() {
        return hnm;
    }

    public String getSt() {
        return st;
    }

    public String getSts() {
        return sts;
    }

    public Integer getRgid() {
        return rgid;
    }

    public Long getArsm() {
        return arsm;
    }

    public String getRrn() {
        return rrn;
    }

    public String getAc() {
        return ac;
    }

    public String getCheck() {
        return check;
    }

}

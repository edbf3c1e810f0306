/*
 * Maps the Test XML element onto settings sent by the server: a dictionary name, info text, a
 * password complexity regular expression with its hint, a device id and three lists. Unknown
 * elements are ignored because strict is false. Every field is optional, so any of them, including
 * the lists, may be null after parsing. Getters return the stored list objects themselves, and the
 * setters are chained and return this.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.response.objects.SSLCertificate;
import com.renmelio.acquiring.network.response.objects.SupportLangs;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Обертка для ответа сервера
 */

@Root(name = "Test", strict = false)
public class TestResponse extends BaseResponse {

    @Element(name = "DicLocalName", required = false)
    private String dicLocalName;

    @Element(name = "Info", required = false)
    private String info;

    /**
     * The regex and its hint form a pair; ResponseHandlerUtils.setPwdComplexity saves them only
     * when both are non-null and non-empty.
     */
    @Element(name = "Pwd_complexity_reg", required = false)
    private String passwordRegexp;

    @Element(name = "Pwd_complexity_info", required = false)
    private String passwordHint;

    @Element(name = "DevID", required = false)
    private Integer devId;

    /**
     * SSLCerts is a wrapper element holding Cert children, and SupportLangs wraps Lang children;
     * each child becomes one list entry.
     */
    @ElementList(name = "SSLCerts", entry = "Cert", required = false, empty = false)
    private List<SSLCertificate> sslCertificates;

    @ElementList(entry = "Lang", name = "SupportLangs", empty = false, required = false)
    private List<SupportLangs> supportLangs;

    /**
     * Because inline is set, ActivationTypes elements sit directly under Test with no wrapper, and
     * each element's text becomes one string, so two such elements yield a two-item list.
     */
    @ElementList(entry = "ActivationTypes", inline=true, required = false, empty = false)
    private List<String> activationTypes;

    public String getInfo() {
        return info;
    }

    public String getPasswordRegexp() {
        return passwordRegexp;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public List<SSLCertificate> getSslCertificates() {
        return sslCertificates;
    }

    public List<SupportLangs> getSupportLangs() {
        return supportLangs;
    }

    public String getDicLocalName() {
        return dicLocalName;
    }

    public Integer getDevId() {
        return devId;
    }

    public List<String> getActivationTypes() {
        return activationTypes;
    }

    /**
     * The dicLocalName and supportLangs setters are public, so code outside this package can fill
     * them; the other setters stay package-private.
     */
    public TestResponse dicLocalName(String dicLocalName) {
        this.dicLocalName = dicLocalName;
        return this;
    }

    TestResponse sslCertificates(List<SSLCertificate> sslCertificates) {
        this.sslCertificates = sslCertificates;
        return this;
    }

    public TestResponse supportLangs(List<SupportLangs> supportLangs) {
        this.supportLangs = supportLangs;
        return this;
    }

    TestResponse info(String info) {
        this.info = info;
        return this;
    }

    TestResponse passwordRegexp(String passwordRegexp) {
        this.passwordRegexp = passwordRegexp;
        return this;
    }

    TestResponse passwordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        return this;
    }

    TestResponse devId(Integer devId) {
        this.devId = devId;
        return this;
    }

    TestResponse activationTypes(List<String> activationTypes) {
        this.activationTypes = activationTypes;
        return this;
    }
}

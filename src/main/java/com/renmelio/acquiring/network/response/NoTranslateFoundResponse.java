/*
 * Reads the NoTranslateFound reply into two optional text fields on top of BaseResponse. Unknown
 * elements are ignored and absent ones leave null, while the package-private setters each set one
 * field and return this for chaining.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NoTranslateFound", strict = false)
public class NoTranslateFoundResponse extends BaseResponse {
    @Element(name = "Local", required = false) private String local;
    @Element(name = "Lang", required = false) private String lang;

    public String getLocal() {
        return local;
    }

    public String getLang() {
        return lang;
    }

    NoTranslateFoundResponse local(String local) {
        this.local = local;
        return this;
    }

    NoTranslateFoundResponse lang(String lang) {
        this.lang = lang;
        return this;
    }
}

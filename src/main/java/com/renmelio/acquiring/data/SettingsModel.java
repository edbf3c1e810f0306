/*
 * Serializable holder for two public int fields, dbIdv and dbVersion, with a fixed
 * serialVersionUID for stored copies.
 */
package com.renmelio.acquiring.data;

import java.io.Serializable;

public class SettingsModel implements Serializable {


    private static final long serialVersionUID = 901474643963072823L;

    public int dbIdv;
    public int dbVersion;

}

/*
 * Sets a flag when a reader name contains RP755C or RP757C; once true, later calls never clear it.
 */
package com.renmelio.interfaces.util;

public class UtilVersion {

    private boolean contactLess = false;

    public void setContactLessType(String nameR) {
        if (nameR.contains("RP755C") || nameR.contains("RP757C")){
            contactLess = true;
        }

    }

    public boolean getContactLessType() {
       return   contactLess;
    }

}

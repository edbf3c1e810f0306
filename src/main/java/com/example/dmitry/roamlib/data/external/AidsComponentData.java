/*
 * Holds three settings that callers may read or replace through getters and setters. The defaults
 * are country code "643", transaction type PAYMENT and reader contact type CONTACT.
 */
package com.example.dmitry.roamlib.data.external;

import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;
import com.example.dmitry.roamlib.enums.TypeTransRoam;

public class AidsComponentData {

    /**
     * Every new instance starts with these three defaults. Setters replace them without any check,
     * so null is accepted.
     */
    private String countryCode = "643";
    private TypeTransRoam typeTransRoam = TypeTransRoam.PAYMENT;
    private TypeReaderContactRoam typeReaderContactRoam = TypeReaderContactRoam.CONTACT;

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public TypeTransRoam getTypeTransRoam() {
        return this.typeTransRoam;
    }

    public void setTypeTransRoam(TypeTransRoam typeTransRoam) {
        this.typeTransRoam = typeTransRoam;
    }

    public TypeReaderContactRoam getTypeReaderContactRoam() {
        return this.typeReaderContactRoam;
    }

    public void setTypeReaderContactRoam(TypeReaderContactRoam typeReaderContactRoam) {
        this.typeReaderContactRoam = typeReaderContactRoam;
    }
}

/*
 * Adds a plain int id to the BaseDto data, read and set with no checks; a newly built object holds
 * 0 until setId is called.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

/**
 * Contactless settings block that gets a number in the generated file; 0 means not yet written.
 */
public class ContactlessBaseDto extends BaseDto {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

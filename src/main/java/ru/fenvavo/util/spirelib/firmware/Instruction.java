/*
 * Base for text generators: a subclass sets fileName in its constructor, starts a fresh builder at
 * the start of create, appends to it, and returns getResultData.
 */
package ru.fenvavo.util.spirelib.firmware;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

public abstract class Instruction<T extends BaseDto> implements Creatable<T> {

    protected String fileName = "unknown";
    protected StringBuilder builder = null;

    public Instruction() {
    }

    @Override
    public String getName() {
        return this.fileName;
    }

    protected void addEnter() {
        if (this.builder != null) {
            this.builder.append(ServiceVarible.ENTER.getServiceValue());
        }
    }

    protected byte[] getResultData() {
        // Returns null, not an empty array, when no builder exists or nothing was appended;
        // getBytes without a charset encodes with the platform default.
        return this.builder != null && this.builder.length() > 0 ? this.builder.toString().getBytes() : null;
    }

}

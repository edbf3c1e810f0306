/*
 * Holds the chosen reader type and reader number in static fields, so every instance and every
 * static caller shares one selection, even though the type is reached through instance methods.
 */
package com.renmelio.acquiring.firmware.util;

import com.renmelio.acquiring.network.common.enums.ReaderType;

public class SelectReaderType {
    private static ReaderType typeReader;
    private static String readerNumber;

    public void setSelectTypeReader(ReaderType _typeReader){
        typeReader = _typeReader;
    }

    public ReaderType getSelectTypeReader(){
        return typeReader;
    }

    public static String getReaderNumber() {
        return readerNumber;
    }

    public static void setReaderNumber(String readerNumber) {
        SelectReaderType.readerNumber = readerNumber;
    }
}

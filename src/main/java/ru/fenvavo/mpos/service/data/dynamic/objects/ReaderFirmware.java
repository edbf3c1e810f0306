/*
 * Describes one firmware package for a card reader, read from XML through Simple XML attributes or
 * from JSON through Gson keys that carry an "@" prefix for attributes. Every attribute and the
 * file list are optional, so absent values stay at Java defaults: 0 for ints, null for objects,
 * and CardReaderType.UNKNOWN for the reader type. The nested file entries each carry an index, a
 * name and a size, and getFirmwareSize adds up those sizes for the whole package.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Класс ПО считывающего устройства
 *
 */

public class ReaderFirmware {

    /**
     *Порядковый номер
     */
    @Expose
    @SerializedName("@id")
    @Attribute(name = "id", required = false)
    private int id;

    /**
     * Аттрибут label
     */
    @Expose
    @SerializedName("@label")
    @Attribute(name = "label", required = false)
    private String label;


    /**
     * Тип считывающего устройства
     */
    @Expose
    @SerializedName("@tp")
    @Attribute(name = "tp", required = false)
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;

    /**
     * Имя
     */
    @Expose
    @SerializedName("@nm")
    @Attribute(name = "nm", required = false)
    private String name;

    /**
     * Дата
     */
    @Expose
    @SerializedName("@dt")
    @Attribute(name = "dt", required = false)
    private String startingDate;

    /**
     * Обязательность обновления
     */
    @Expose
    @SerializedName("@mandatory")
    @Attribute(name = "mandatory", required = false)
    private Boolean mandatory;

    /**
     * Массив файлов
     */
    @Expose
    @SerializedName("file")
    @ElementList(entry = "file", inline = true, required = false, empty = false)
    private List<ReaderFirmwareFile> readerFirmwareFiles;

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Boxed so that a missing mandatory attribute reads as null rather than false; callers must
     * handle the null case.
     */
    public Boolean getMandatory() {
        return mandatory;
    }

    public String getStartingDate() {
        return this.startingDate;
    }

    /**
     * Strips null entries from the stored list in place, so later calls and getFirmwareSize see
     * the cleaned list; returns null, not an empty list, when no file elements were read.
     */
    public List<ReaderFirmwareFile> getReaderFirmwareFiles() {
        if (readerFirmwareFiles != null) {
            readerFirmwareFiles.removeAll(Collections.singleton(null));
        }
        return readerFirmwareFiles;
    }

    /**
     * Sums the size of every file entry, returning 0 when there is no list; for example files of
     * 100 and 250 give 350.
     */
    public int getFirmwareSize() {
        int result = 0;
        if (readerFirmwareFiles == null) {
            return result;
        }
        for (ReaderFirmwareFile firmwareFile : readerFirmwareFiles) {
            result += firmwareFile.getSize();
        }
        return result;
    }

    /**
     * One file of the firmware package; a missing index or size attribute leaves that value at 0.
     */
    public static class ReaderFirmwareFile {

        @Expose
        @SerializedName("@indx")
        @Attribute(name = "indx", required = false)
        private int index;

        @Expose
        @SerializedName("@nm")
        @Attribute(name = "nm", required = false)
        private String name;

        @Expose
        @SerializedName("@sz")
        @Attribute(name = "sz", required = false)
        private int size;

        public int getIndex() {
            return this.index;
        }

        public String getName() {
            return this.name;
        }


        public int getSize() {
            return this.size;
        }
    }

    public String getLabel() {
        return label;
    }
}

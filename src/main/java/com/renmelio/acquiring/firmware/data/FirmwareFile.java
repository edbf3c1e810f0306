/*
 * Describes one file inside a firmware package: its index, name and declared size come from XML
 * attributes. Its downloaded content builds up as a list of byte chunks. Its place in an outer
 * firmware list is kept in a PosFileInList created along with it. Identity depends only on index,
 * name and size, so download state never affects equality.
 */
package com.renmelio.acquiring.firmware.data;

import com.renmelio.acquiring.firmware.util.ConstFw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;

public class FirmwareFile implements Serializable {

    private static final long serialVersionUID = 9014727989033375223L;

    @Attribute(name = "indx", required = false)
    private int index;

    @Attribute(name = "nm", required = false)
    private String name;

    @Attribute(name = "sz", required = false)
    private int size;

    /**
     * The fields from here down have no XML annotation, so parsing never sets them and they keep
     * their initial values.
     */
    private boolean loaded;

    /**
     * Starts at 1, not 0.
     */
    private int posLoaded = 1;

    private PosFileInList posInList;

    /**
     * Stays null until the first setData call creates the list.
     */
    private List<byte[]> data;

    public FirmwareFile() {
        posInList = new PosFileInList();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getPosLoaded() {
        return posLoaded;
    }

    public void setPosLoaded(int posLoaded) {
        this.posLoaded = posLoaded;
    }

    public List getData() {
        return data;
    }

    /**
     * Despite the name, this appends a chunk instead of replacing the data, so repeated calls add
     * up chunks in call order.
     */
    public void setData(byte[] data) {
        if (this.data == null)
            this.data = new ArrayList<byte[]>();

        this.data.add(data);
    }

    public PosFileInList getPosInList() {
        return posInList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirmwareFile that = (FirmwareFile) o;

        if (index != that.index) return false;
        if (size != that.size) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    /**
     * Matches equals by using index, name and size, then XORs in the upper 16 bits of size.
     */
    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + size;
        result = result ^ (size >>> 16);
        return result;
    }

    /**
     * Rounds small files up to one block, so a file whose size is 0 reports ConstFw.sizeBlock. Any
     * size of at least one block is returned unchanged.
     */
    public int getFileSize(){
        return size < ConstFw.sizeBlock? ConstFw.sizeBlock : size;
    }
}

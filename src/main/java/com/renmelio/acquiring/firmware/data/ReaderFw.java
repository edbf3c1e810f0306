package com.renmelio.acquiring.firmware.data;

import java.io.Serializable;

/**
 * Links a reader name to a firmware id and size. Equality and hashing use the reader name alone,
 * so entries for the same reader with different ids or sizes are equal, and a set keeps only one
 * of them.
 */
public class ReaderFw implements Serializable {

    private static final long serialVersionUID = 9014396439279765955L;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((readerName == null) ? 0 : readerName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two null names count as equal, so default-constructed instances are all equal to each
        // other.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReaderFw other = (ReaderFw) obj;
        if (readerName == null) {
            if (other.readerName != null)
                return false;
        } else if (!readerName.equals(other.readerName))
            return false;
        return true;
    }

    private String readerName;

    private int idWf;

    private int size;

    /**
     * idWf -1 stands for no firmware assigned, and size keeps its default of 0.
     */
    public ReaderFw() {
        readerName = null;
        idWf = -1;
    }

    public ReaderFw(int idWf, int size, String readerName) {
        this.readerName = readerName;
        this.idWf = idWf;
        this.size = size;
    }

    public String getReaderName() {
        return readerName;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public int getIdWf() {
        return idWf;
    }

    public void setIdWf(int idWf) {
        this.idWf = idWf;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

/*
 * Holds a firmware index and a file index, which together place a file in a firmware list. Both
 * start at -1, which stands for an unassigned position.
 */
package com.renmelio.acquiring.firmware.data;

import java.io.Serializable;

public class PosFileInList implements Serializable {

    private static final long serialVersionUID = 9014726349685376223L;

    private int numberFw;
    private int numberFile;

    public PosFileInList(){
        numberFw = -1;
        numberFile = -1;
    }
    public int getNumberFw() {
        return numberFw;
    }

    public void setNumberFw(int numberFw) {
        this.numberFw = numberFw;
    }

    public int getNumberFile() {
        return numberFile;
    }

    public void setNumberFile(int numberFile) {
        this.numberFile = numberFile;
    }
}

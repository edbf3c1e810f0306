/*
 * Keeps a running total of firmware sizes given as decimal strings, counting each part as at least
 * one ConstFw.sizeBlock, and offers static helpers that turn a total size into a number of parts.
 */
package com.renmelio.acquiring.firmware.util;

public class AllSizeFirmWares {
    private int allSize = 0;

    public AllSizeFirmWares( ) {
        allSize=0;
    }

    public void addSizeToAll(String sizePart){
        int sizePartInt = Integer.parseInt(sizePart);
        if (sizePartInt < ConstFw.sizeBlock)
            sizePartInt = ConstFw.sizeBlock;
        allSize += sizePartInt;
    }
    public int getAllSize(){
        return allSize;
    }
    public static int countSize(float sizeAll,int sizeBlock){
        float numberParts = sizeAll/sizeBlock;
        // Rounds up, so a total of 120000 over blocks of 51200 gives 2.34 and then 3.
        return (int)Math.ceil(numberParts);
    }

    public static int countSizePartsLoaded(long sizeAll, long sizePart){
        long numberParts = 0;
        if (sizePart != 0)
         numberParts = sizeAll/sizePart;
        return (int)Math.ceil(numberParts);
    }
};

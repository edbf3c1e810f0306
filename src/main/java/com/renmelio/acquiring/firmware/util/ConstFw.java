/*
 * Shared firmware download constants: a block size of 51200 and a progress scale of 1000.
 */
package com.renmelio.acquiring.firmware.util;

public class ConstFw {
    public static int sizeBlock = 1024*50;
    public static int maxProgress = 1000;
};

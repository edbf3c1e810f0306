/*
 * Stand-in for the QPOS SDK's transport base (obfuscated name kept, as VPosBluetooth_VER2 extends
 * it): open (ak), close, read and write of one frame, and the flag that tells a read to give up.
 */
package com.gardazo.xpos;

public abstract class v {

    private volatile boolean needQuit;

    public abstract boolean ak();

    public abstract void close();

    public abstract byte[] read();

    public abstract void write(byte[] data);

    /** Sets whether a pending read must give up. */
    protected void e(boolean quit) {
        needQuit = quit;
    }

    /** Whether a pending read must give up. */
    protected boolean aq() {
        return needQuit;
    }
}

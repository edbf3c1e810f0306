/* Stand-in for the Landi audio-jack manager of the RP100x (RP150x family) readers: one per application. */
package com.landicorp.rp150x.comm.api;

import android.content.Context;

import com.landicorp.emv.comm.api.CommunicationManagerBase;

public class AudioJackManager extends CommunicationManagerBase {

    private static AudioJackManager instance;

    protected AudioJackManager() {
    }

    public static synchronized AudioJackManager getInstance_2(Context context) {
        if (instance == null) {
            instance = new AudioJackManager();
        }
        return instance;
    }
}

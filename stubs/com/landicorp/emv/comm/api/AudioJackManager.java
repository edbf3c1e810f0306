/* Stand-in for the Landi audio-jack manager of the RP350x/RP170c readers: one per application. */
package com.landicorp.emv.comm.api;

import android.content.Context;

public class AudioJackManager extends CommunicationManagerBase {

    private static AudioJackManager instance;

    protected AudioJackManager() {
    }

    public static synchronized AudioJackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioJackManager();
        }
        return instance;
    }
}

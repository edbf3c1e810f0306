// Stand-in for the Roam SDK's base of its contactless Landi audio-jack readers (RP170c): a
// LandiReader, with nothing of its own that the models call.
package com.valnetia.roamreaderunifiedapi.emvreaders;

public abstract class ContactlessLandiReader extends LandiReader {
}

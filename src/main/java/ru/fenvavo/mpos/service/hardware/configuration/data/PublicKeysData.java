/*
 * Wraps the list of reader-library public keys that WritePublicKeysCommand sends in one call,
 * keeping the list by reference.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;

public class PublicKeysData {
    private final List<PublicKey> publicKeyList;

    public PublicKeysData(List<PublicKey> publicKeyList) {
        this.publicKeyList = publicKeyList;
    }

    public List<PublicKey> getPublicKeyList() {
        return publicKeyList;
    }
}

// Stand-in for the Roam reader SDK (not on Maven Central): a certification authority public key.
package com.valnetia.roamreaderunifiedapi.data;

public class PublicKey {

    private final String rid;
    private final String capkIndex;
    private final String modulus;
    private final String exponent;

    public PublicKey(String rid, String capkIndex, String modulus, String exponent) {
        this.rid = rid;
        this.capkIndex = capkIndex;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public String getRID() {
        return rid;
    }

    public String getCAPublicKeyIndex() {
        return capkIndex;
    }

    public String getExponentOfPublicKey() {
        return exponent;
    }
}

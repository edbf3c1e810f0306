// Stand-in for the Roam reader SDK (not on Maven Central): character set of the PIN pad display.
package com.valnetia.roamreaderunifiedapi.constants;

public enum DisplayTextCharset {
    EMVL1
}

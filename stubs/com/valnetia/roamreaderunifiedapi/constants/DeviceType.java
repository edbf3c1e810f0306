// Stand-in for the Roam reader SDK (not on Maven Central): reader models.
package com.valnetia.roamreaderunifiedapi.constants;

public enum DeviceType {
    G2x, RP100x, RP170c, RP350x, RP750x
}

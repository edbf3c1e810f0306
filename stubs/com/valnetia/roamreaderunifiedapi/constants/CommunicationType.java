// Stand-in for the Roam reader SDK (not on Maven Central): how a reader is attached.
package com.valnetia.roamreaderunifiedapi.constants;

public enum CommunicationType {
    AudioJack, Bluetooth
}

// Stand-in for the Roam reader SDK (not on Maven Central): how the card was read.
package com.valnetia.roamreaderunifiedapi.constants;

public enum CardType {
    ContactEMV, ContactlessEMV, MagneticStripe
}

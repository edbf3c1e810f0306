// Stand-in for the Roam SDK's base of its swipe readers (G2x): the reader of RoamDevice under the
// model that getType() names, reading the card presented to it (standin.Card).
package com.valnetia.roamreaderunifiedapi.magstripereaders;

import com.valnetia.roamreaderunifiedapi.RoamDevice;

public abstract class MagStripeReader extends RoamDevice {
}

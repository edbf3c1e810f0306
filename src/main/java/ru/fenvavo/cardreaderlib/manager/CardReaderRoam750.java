/*
 * Configures the Roam reader for the 750 model by creating a ControllerRoam750 with this object as
 * its handler and marking the reader as having a PIN pad.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import com.example.dmitry.roamlib.manager.ControllerRoam750;

import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;

public class CardReaderRoam750 extends CardReaderRoam {

    public CardReaderRoam750(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
        controllerRoam = new ControllerRoam750(context, this);
        pinPad = true;
    }

}

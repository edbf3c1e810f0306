/*
 * Configures the Roam reader for the 350 model by creating a ControllerRoam350 with this object as
 * its handler and marking the reader as having no PIN pad.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import com.example.dmitry.roamlib.manager.ControllerRoam350;

import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;

public class CardReaderRoam350 extends CardReaderRoam {

    public CardReaderRoam350(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
        controllerRoam = new ControllerRoam350(context, this);
        pinPad = false;
    }

}

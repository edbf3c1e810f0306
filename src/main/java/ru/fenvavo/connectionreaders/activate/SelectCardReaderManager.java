/*
 * Maps a ReaderType to a new CardReader implementation bound to the given context and connection
 * handler. The type is fixed at construction, and create builds a fresh reader on each call.
 */
package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.manager.CardReaderRed;
import ru.fenvavo.cardreaderlib.manager.CardReaderRoam350;
import ru.fenvavo.cardreaderlib.manager.CardReaderRoam750;
import ru.fenvavo.cardreaderlib.manager.CardReaderSpire;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

public class SelectCardReaderManager {

    private ReaderType readerType;

    public SelectCardReaderManager(ReaderType readerType) {
        this.readerType = readerType;
    }

    /**
     * Only ROAM_DATA, ROAM_PAD, ROAM_PAD_NFC, SPIRE, CCT_RED and D200 have readers; every other type, UNKNOWN
     * included, returns null, so callers must check.
     */
    public CardReader create(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReader cardReader = null;
        switch (readerType) {
            case ROAM_DATA: {
                cardReader = new CardReaderRoam350(context, cardReaderConnectionHandler);
                break;
            }
            case ROAM_PAD:
            // Both pad types get the same Roam750 reader class here.
            case ROAM_PAD_NFC: {
                cardReader = new CardReaderRoam750(context, cardReaderConnectionHandler);
                break;
            }
            case SPIRE: {
                cardReader = CardReaderSpire.newInstance(context, cardReaderConnectionHandler);
                break;
            }
            case CCT_RED: {
                cardReader = CardReaderRed.newInstance(context, cardReaderConnectionHandler);
                break;
            }
            case D200: {
                cardReader = CardReaderD200.getNewInstance(context, cardReaderConnectionHandler);
                break;
            }
            // Covers DEFTUN, SINGULAR, RP350N, WISE_PAD, QPOS, ICMP and UNKNOWN;
            // ManagerStateReader reports the resulting null as a connection error.
            default:
                break;
        }
        return cardReader;
    }
}

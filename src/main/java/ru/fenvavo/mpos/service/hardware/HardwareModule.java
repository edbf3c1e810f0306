/*
 * Entry point for reader hardware: read reader information, get a connected reader for a
 * transaction, pick a device from a discovered list, or reconnect to a known reader. Results of
 * the first two arrive through their internal handler callbacks, not return values.
 */
package ru.fenvavo.mpos.service.hardware;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;

public interface HardwareModule {

    void getCardReaderInformation(CardReaderType cardReaderType, GetCardReaderInformationInternalHandler handler);

    void selectCardReader(SelectCardReaderDto data);

    void getCardReaderForTransaction(CardReaderType cardReaderType, GetCardReaderForTransactionInternalHandler handler);

    void reconnectToCardReader(CardReader cardRedaer,String deviceName);
}

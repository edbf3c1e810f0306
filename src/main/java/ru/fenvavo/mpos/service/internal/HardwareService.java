/*
 * Declares card reader hardware calls: choosing a reader, obtaining one of a given CardReaderType
 * through a handler for a transaction or an information query, and reconnecting an existing
 * CardReader.
 */
package ru.fenvavo.mpos.service.internal;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;

public interface HardwareService {
  void selectCardReader(SelectCardReaderDto data);

  void getCardReaderForTransaction(CardReaderType selectedCardReaderType, GetCardReaderForTransactionHandler getCardReaderForTransactionHandler);

  void getCardReaderInformation(CardReaderType selectedCardReaderType, GetCardReaderInformationHandler handler, DynamicDataHolder dynamicDataHolder);

  /**
   * Takes the reader type as a plain String rather than the CardReaderType enum used by the other
   * methods.
   */
  void reconnectToCardReader(CardReader cardReader,
                             String cardReaderProviderReaderType);
}

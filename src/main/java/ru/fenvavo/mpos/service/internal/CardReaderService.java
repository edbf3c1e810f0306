/*
 * Declares the card reader calls: an entry step and two data-sending steps for adding another
 * reader, plus a direct lookup of the readers known to the service.
 */
package ru.fenvavo.mpos.service.internal;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderHandler;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;

public interface CardReaderService {
  /**
   * The implementation shown makes no module request here. It answers the handler at once with a
   * successful result that carries the session login and session.
   */
  void addAdditionalCardReader(AddAdditionalCardReaderHandler handler, DynamicDataHolder dataHolder);

  void sendPrimaryDataInAddAdditionalCardReader(CardReaderInformationDto data, SendCardReaderDataHandler handler);

  void sendFinalDataInAddAdditionalCardReader(CardReaderInformationDto data, AddAdditionalCardReaderFinalRequestHandler handler);

  List<Reader> getInformationAboutCardReaders();
}

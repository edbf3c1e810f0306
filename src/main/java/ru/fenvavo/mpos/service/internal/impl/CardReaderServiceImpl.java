/*
 * Implements CardReaderService mostly by forwarding to CardReaderModule, wrapping the caller's
 * handler in an internal handler for the primary and final data steps. The first step of adding a
 * reader is answered locally from the session data, and the reader list is returned straight from
 * the module.
 */
package ru.fenvavo.mpos.service.internal.impl;

import java.util.List;

import ru.fenvavo.mpos.service.cardreader.CardReaderModule;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderHandler;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderResult;
import ru.fenvavo.mpos.service.internal.CardReaderService;
import ru.fenvavo.mpos.service.internal.impl.handling.SendFinalDataInAddAdditionalCardReaderInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SendPrimaryDataInAddAdditionalCardReaderInternalHandlerImpl;

public class CardReaderServiceImpl implements CardReaderService {
  private final CardReaderModule cardReaderModule;

  public CardReaderServiceImpl(CardReaderModule cardReaderModule) {
    this.cardReaderModule = cardReaderModule;
  }

  @Override
  public void addAdditionalCardReader(AddAdditionalCardReaderHandler handler, DynamicDataHolder dataHolder) {
    // The handler is called synchronously on the caller's thread with SUCCESSFUL, a null second
    // argument, and the login and session read from the holder. No request is made, so a null
    // session data holder throws NullPointerException instead of producing a failure result.
    handler.handle(new AddAdditionalCardReaderResult(ResultType.SUCCESSFUL, null, dataHolder.getSessionDataHolder().getLogin(), dataHolder.getSessionDataHolder().getSession()));
  }

  @Override
  public void sendPrimaryDataInAddAdditionalCardReader(CardReaderInformationDto data, SendCardReaderDataHandler handler) {
    this.cardReaderModule.sendPrimaryDataInAddAdditionalCardReader(data, new SendPrimaryDataInAddAdditionalCardReaderInternalHandlerImpl(handler));
  }

  @Override
  public void sendFinalDataInAddAdditionalCardReader(CardReaderInformationDto data, AddAdditionalCardReaderFinalRequestHandler handler) {
    this.cardReaderModule.sendFinalDataInAddAdditionalCardReader(data, new SendFinalDataInAddAdditionalCardReaderInternalHandlerImpl(handler));
  }

  @Override
  public List<Reader> getInformationAboutCardReaders() {
    // Synchronous, unlike the other calls; the list is returned from the module as is.
    return this.cardReaderModule.getInformationAboutCardReaders();
  }
}

/*
 * Declares the steps for adding an extra card reader and a lookup of known readers. Each of the
 * two request steps reports its outcome to the caller through a SendCardReaderDataInternalHandler
 * and returns nothing.
 */
package ru.fenvavo.mpos.service.cardreader;

import java.util.List;

import ru.fenvavo.mpos.service.cardreader.network.SendFinalDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.cardreader.network.SendPrimaryDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

public interface CardReaderModule {
    void sendPrimaryDataInAddAdditionalCardReader(final CardReaderInformationDto data, final SendCardReaderDataInternalHandler<SendPrimaryDataInAddAdditionalCardReaderResponse> handler);

    void sendFinalDataInAddAdditionalCardReader(final CardReaderInformationDto data, final SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse> handler);

    /**
     * The implementation in this package returns the held reader data, or builds readers from the
     * held reader types when that list is empty.
     */
    List<Reader> getInformationAboutCardReaders();
}

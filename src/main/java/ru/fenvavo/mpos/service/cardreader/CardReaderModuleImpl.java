/*
 * Runs the two steps of adding an extra card reader as NetworkManager POST requests and serves the
 * reader list from DynamicDataHolder. The primary step hands the caller's handler straight to its
 * callback receiver and changes no held state. The final step wraps the handler so that a
 * successful answer carrying a reader list is stored in the card readers data holder before the
 * caller sees the result. Repeat notices are passed on unchanged. getInformationAboutCardReaders
 * reads the stored list and, when it is empty, derives readers from the held reader types instead.
 */
package ru.fenvavo.mpos.service.cardreader;

import java.util.List;

import ru.fenvavo.mpos.service.cardreader.network.SendFinalDataInAddAdditionalCardReaderRequest;
import ru.fenvavo.mpos.service.cardreader.network.SendFinalDataInAddAdditionalCardReaderRequestNetworkCallbackHandler;
import ru.fenvavo.mpos.service.cardreader.network.SendFinalDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.cardreader.network.SendPrimaryDataInAddAdditionalCardReaderRequest;
import ru.fenvavo.mpos.service.cardreader.network.SendPrimaryDataInAddAdditionalCardReaderRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.cardreader.network.SendPrimaryDataInAddAdditionalCardReaderResponse;
import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.network.NetworkManager;

/**
 * Модуль для работы с доп картридером
 */
public class CardReaderModuleImpl implements CardReaderModule {

    private final NetworkManager networkManager;
    private final DynamicDataHolder dataHolder;

    public CardReaderModuleImpl(NetworkManager networkManager, DynamicDataHolder dataHolder) {
        this.networkManager = networkManager;
        this.dataHolder = dataHolder;
    }

    /**
     * Выполняет первоначальную отправку данных для дополнения считывателя банковских карт
     */
    @Override
    public void sendPrimaryDataInAddAdditionalCardReader(final CardReaderInformationDto data, final SendCardReaderDataInternalHandler<SendPrimaryDataInAddAdditionalCardReaderResponse> sendCardReaderDataInternalHandler) {
        // The receiver turns success, error and exception into a single onResult call on the
        // caller's handler, so nothing is stored for this step.
        networkManager.executePostRequest(new SendPrimaryDataInAddAdditionalCardReaderRequest(data), SendPrimaryDataInAddAdditionalCardReaderResponse.class, new SendPrimaryDataInAddAdditionalCardReaderRequestNetworkCallbackReceiver(sendCardReaderDataInternalHandler));
    }

    /**
     * Выполняет финальную отправку данных для дополнения считывателя банковских карт
     */
    @Override
    public void sendFinalDataInAddAdditionalCardReader(final CardReaderInformationDto data, final SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse> sendCardReaderDataInternalHandler) {
        // Uses the same callback pattern as the primary step, with the final request and response
        // types; the reader list of a successful answer replaces the held one.
        networkManager.executePostRequest(new SendFinalDataInAddAdditionalCardReaderRequest(data), SendFinalDataInAddAdditionalCardReaderResponse.class, new SendFinalDataInAddAdditionalCardReaderRequestNetworkCallbackHandler(
                new SendCardReaderDataInternalHandler<SendFinalDataInAddAdditionalCardReaderResponse>() {
                    @Override
                    public void onResult(SendCardReaderDataOutputData<SendFinalDataInAddAdditionalCardReaderResponse> result) {
                        // The result type must be checked first, because an exception result
                        // carries a null response and getResponse().getReaderList() would throw.
                        // Errors, and successes without a Readers element, leave the earlier
                        // stored list in place.
                        if (result.getResultType() == ResultType.SUCCESSFUL && result.getResponse().getReaderList() != null) {
                            dataHolder.getCardReadersDataHolder().setReadersData(result.getResponse().getReaderList());
                        }
                        // The caller is told only after the store, so a handler that calls
                        // getInformationAboutCardReaders from onResult already sees the new list.
                        sendCardReaderDataInternalHandler.onResult(result);
                    }

                    @Override
                    public void onRepeat(int attemptNumber) {
                        // Retry notices are forwarded as they are, and nothing is stored until the
                        // final result arrives.
                        sendCardReaderDataInternalHandler.onRepeat(attemptNumber);
                    }
                }));
    }

    @Override
    public List<Reader> getInformationAboutCardReaders() {
        List<Reader> readers = dataHolder.getCardReadersDataHolder().getReadersData();
        // The fallback list is not written back to the holder, so each call with an empty held
        // list converts again. For example, no stored readers and two reader types give two
        // Readers that carry only a type and a description.
        if (readers.isEmpty()) {
            readers = ListConverter
                    .wrap(new ReaderTypeToReaderConverter())
                    .convertAll(dataHolder.getCardReadersDataHolder().getReaderTypes());
        }
        return readers;
    }


}

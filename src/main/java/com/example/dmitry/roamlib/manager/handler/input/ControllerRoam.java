/*
 * Declares the commands the library sends to a Roam reader, from connecting through card reading,
 * key and AID loading, contactless switching and firmware installation. Nearly every command is
 * told its outcome through a StatusRoamTransactionHandler passed with the call, so the caller
 * supplies the handler per command rather than registering one. Card reading and PIN entry also
 * take a ReadCardDataRoamResponseHandler for the data and, for reading, a
 * CardReaderRoamProgressHandler for the cardholder prompts. The last four methods take no handler
 * and carry the caller's input into a running session: a chosen device or AID, parser data or the
 * host reply.
 */
package com.example.dmitry.roamlib.manager.handler.input;

import com.example.dmitry.roamlib.data.external.AidsComponentData;
import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.PaymentData;
import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamProgressHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;

/**
 * Команды библиотеки ридеру Roam
 */
public interface ControllerRoam {

    void connect();

    void disconnect();

    /**
     * Three handlers split the outcome of one read: card data as it arrives, prompts for the
     * cardholder, and the final success or error of the command.
     */
    void readCardData(TransactionData transactionData,
                      ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler,
                      CardReaderRoamProgressHandler cardReaderRoamProgressHandler,
                      StatusRoamTransactionHandler statusRoamTransactionHandler);

    void readVersion(StatusRoamTransactionHandler statusRoamTransactionHandler);

    void getKsn(StatusRoamTransactionHandler statusRoamTransactionHandler);

    /**
     * Contact and contactless AID lists travel as separate arguments, with the AidsComponentData
     * alongside them in the same call.
     */
    void writeAidList(List<ApplicationIdentifier> applicationIdentifierAid,
                      List<ApplicationIdentifier> listContactlessAids,
                      AidsComponentData aidsComponentData,
                      StatusRoamTransactionHandler statusRoamTransactionHandler);

    void writePublicKey(List<PublicKey> publicKeyElements, StatusRoamTransactionHandler statusRoamTransactionHandler);

    void writeTpk(String textTpk, StatusRoamTransactionHandler statusRoamTransactionHandler);

    void enableContactLess(StatusRoamTransactionHandler statusRoamTransactionHandler);

    void disableContactLess(StatusRoamTransactionHandler statusRoamTransactionHandler);

    void installFirmWare(String firmWarePath, StatusRoamTransactionHandler statusRoamTransactionHandler);

    void stopCommand(StatusRoamTransactionHandler statusRoamTransactionHandler);

    /**
     * Takes the same data and status handlers as readCardData but no progress handler.
     */
    void requestPinForMagnetic(PinCodeMagneticData pinCodeMagneticData,
                               ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler,
                               StatusRoamTransactionHandler statusRoamTransactionHandler);

    /**
     * The Device type matches the entries of the list given to
     * CardReaderRoamConnectionHandler.viewRoamDeviceOfList.
     */
    void onReaderSelected(Device device);

    /**
     * The ApplicationIdentifier type matches the entries given to
     * ReadCardDataRoamResponseHandler.viewRoamApplicationIdentifierOfList.
     */
    void onApplicationIdentifierSelected(ApplicationIdentifier applicationIdentifier);

    void parserOfData(ParserData parserData);

    /**
     * Takes the host reply (auth code and TLV tags) with no status handler, unlike the other
     * reader commands.
     */
    void sendTLVinReader(PaymentData paymentData);
}

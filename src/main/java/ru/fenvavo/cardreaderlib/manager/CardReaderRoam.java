/*
 * Adapts a Roam card reader controller to the library's generic CardReader contract. Each public
 * operation converts library data objects into controller types with a converter. It calls the
 * controller only while statusConnect is true, and passes the asynchronous success or error back
 * to the caller's handler, with errors turned into messages by BuildErrorMessage. The class is
 * also the controller's output handler: it forwards connection, prompt and card events to the base
 * class and keeps the card data map that the parser, online verification and completion callbacks
 * build up. Subclasses assign controllerRoam and pinPad in their constructors.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import com.example.dmitry.roamlib.data.external.AidsComponentData;
import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.PaymentData;
import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.enums.TypeComplete;
import com.example.dmitry.roamlib.manager.handler.input.ControllerRoam;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamProgressHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.List;
import java.util.Map;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PublicKeyStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardDataRoam;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.build.tlv.BuildTlvRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.ConverterApplicationId;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.ConverterApplicationIdRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.search.selected.RoamApplicationIdentifierStringConverter;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.search.service.AidSelectionServiceRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.application.identifier.ConverterApplicationIdComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.magnetic.ConverterPinCodeMagneticComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.parser.ConverterParserComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification.ConverterVerificationComponentsRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.RoamDeviceStringConverter;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service.DeviceSelectionServiceRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.publickey.ConverterPublicKeyRoam;
import ru.fenvavo.cardreaderlib.readers.roam.firmware.CreatePathFirmWare;
import ru.fenvavo.cardreaderlib.readers.roam.util.BuildErrorMessage;
import ru.fenvavo.cardreaderlib.readers.roam.util.CreateObjects;
import ru.fenvavo.cardreaderlib.readers.roam.util.UpdateObject;

public class CardReaderRoam extends CardReader implements ReadCardDataRoamResponseHandler, CardReaderRoamConnectionHandler, CardReaderRoamProgressHandler {

    /**
     * Assigned by subclass constructors. connect skips the call while this is null, but the other
     * methods use it directly once statusConnect is true.
     */
    protected ControllerRoam controllerRoam;
    /**
     * Card data gathered during one read. It is reset to null when a read starts, replaced by the
     * parser callback and merged with online verification results.
     */
    private Map<Parameter, Object> cardDataRoam;
    /**
     * Built from the last device list the controller showed. selectedReader maps the chosen
     * display name back to a device through it, and ignores the selection while this is null.
     */
    private DeviceSelectionServiceRoam deviceSelectionService;
    /**
     * Built from the last AID list the controller showed, so that a selected display name can be
     * mapped back to its ApplicationIdentifier.
     */
    private AidSelectionServiceRoam aidSelectionService;
    private BuildErrorMessage buildErrorMessage;

    /**
     * Installs the Roam TLV builder used by the completion callback; the controller itself is
     * created by the subclass after this returns.
     */
    public CardReaderRoam(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
        buildTlv = new BuildTlvRoam();
        buildErrorMessage = new BuildErrorMessage();
    }

    @Override
    public void connect() {
        // Base class handling runs before the controller is asked to connect.
        super.connect();
        if (controllerRoam != null) {
            controllerRoam.connect();
        }
    }

    @Override
    public void readCard(TransactionComponents transactionComponents
            , CardReaderResponseExternalHandler cardReaderResponseHandler
            , CardReaderProgressHandler cardReaderProgressHandler
            , final CardDataStatusTransactionHandler statusTransactionHandler) {
        super.readCard(transactionComponents, cardReaderResponseHandler, cardReaderProgressHandler, statusTransactionHandler);
        // Each read starts with new card data. Clearing the map keeps fields from an earlier read
        // out of the merge in setRoamOnlineVerificationResult.
        cardData = new CardDataRoam();
        cardDataRoam = null;
        // The current contact or contactless mode, set by enableContactLess and
        // disableContactLess, is copied into the components before they are converted.
        transactionComponents.setReaderTypeContact(readerTypeContact);
        final TransactionData transactionData = new ConverterTransactionComponentsRoam().createTransactionComponents(transactionComponents);
        // When the reader is not connected, no read starts and the status handler is never called.
        if (statusConnect)
            readCardDataRoam(statusTransactionHandler, transactionData);
    }


    /**
     * Starts a controller read with this object as both response and progress handler. The stripe
     * flag is cleared before the retry, so the method recurses at most once. For example, the
     * first call with the flag true fails at EMVStartTransaction, the flag becomes false and a
     * second read starts; if that one fails too, the flag is false and the error goes to the
     * handler.
     */
    private void readCardDataRoam(final CardDataStatusTransactionHandler statusTransactionHandler, final TransactionData transactionData) {
        cardData.setFallback(false);
        controllerRoam.readCardData(transactionData, this, this, new StatusRoamTransactionHandler() {
            @Override
            public void success(Object result) {
                // Success carries no data here; the card details arrive separately through
                // setRoamParserData.
                statusTransactionHandler.success(null);
            }

            @Override
            public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                // Retry the read once in fallback mode when the chip start fails and stripe is configured
                if (ErrorCode.CommandNotValidAtThisPointE2E == errorCode
                        || Command.EMVStartTransaction == cmd) {
                    // The retry needs a match on the error code or on the command, plus the stripe
                    // configuration still being enabled.
                    if (transactionData.isStripeSuccessConfiguration()) {
                        transactionData.setStripeSuccessConfiguration(false);
                        cardData.setFallback(true);
                        readCardDataRoam(statusTransactionHandler, transactionData);
                        return;
                    }
                }
                // Every other failure, including a failure of the single retry, is reported as a
                // built error message.
                statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
            }
        });
    }


    @Override
    public void getCardReaderInformation(final ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        // New reader info is made for each request, and the version and then KSN steps fill it in.
        readerInfo = new ReaderInfoRoam();
        if (statusConnect)
            readVersion(readerInfoStatusTransactionHandler);
    }

    /**
     * First step of a two-step chain: the KSN is requested only after the version succeeds. The
     * handler therefore receives one success with both parts filled in, or the error from
     * whichever step failed.
     */
    private void readVersion(final ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        controllerRoam.readVersion(new StatusRoamTransactionHandler() {
            @Override
            public void success(Object result) {
                readerInfo.createReaderVersion(result);
                getKsn(readerInfoStatusTransactionHandler);
            }

            @Override
            public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                readerInfoStatusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
            }
        });
    }


    /**
     * Adds the KSN to the current readerInfo and reports it, so it relies on readerInfo having
     * been created by getCardReaderInformation.
     */
    public void getKsn(final ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler) {
        if (statusConnect)
            controllerRoam.getKsn(new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    readerInfo.createKsn(result);
                    readerInfoStatusTransactionHandler.success(readerInfo);
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    readerInfoStatusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    @Override
    public void writeAids(List<ApplicationId> aidSet, List<ApplicationId> aidSetContactLess,
                          ApplicationIdComponents applicationIdComponents, final StatusTransactionHandler statusTransactionHandler) {
        // The reader mode is set before conversion so the AID component data matches the current
        // contact or contactless setting.
        applicationIdComponents.setReaderTypeContact(readerTypeContact);
        AidsComponentData aidsComponentData = new ConverterApplicationIdComponentsRoam().createApplicationComponents(applicationIdComponents);
        ConverterApplicationId<ApplicationIdentifier> converterApplicationId = new ConverterApplicationIdRoam();
        // Contact and contactless lists are converted separately with their own type tag but share
        // the transaction type and the country code, padded as the limits are compared with it.
        List<ApplicationIdentifier> aidSetInternal = converterApplicationId.createApplicationIdList(
                aidSet, applicationIdComponents.getTransactionType(), aidsComponentData.getCountryCode(), AppIdType.CONTACT);
        List<ApplicationIdentifier> aidSetContactLessInternal = converterApplicationId.createApplicationIdList(
                aidSetContactLess, applicationIdComponents.getTransactionType(), aidsComponentData.getCountryCode(), AppIdType.CONTACTLESS);
        // Conversion above happens even when disconnected; in that case nothing is written and the
        // handler is not called.
        if (statusConnect)
            controllerRoam.writeAidList(aidSetInternal, aidSetContactLessInternal, aidsComponentData, new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    statusTransactionHandler.success();
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    @Override
    public void writePublicKeys(List<PublicKey> publicKeys, final PublicKeyStatusTransactionHandler statusTransactionHandler) {
        // Library keys are converted into the Roam API PublicKey type before the write.
        List<com.valnetia.roamreaderunifiedapi.data.PublicKey> pk = new ConverterPublicKeyRoam().createPublicKeyList(publicKeys);
        if (statusConnect)
            controllerRoam.writePublicKey(pk, new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    // The controller reports success with a non-null result when a key problem
                    // occurred. Its text is recorded in parserError and sent to exception instead
                    // of success.
                    if (result == null) {
                        statusTransactionHandler.success();
                    } else {
                        parserError.add(result.toString());
                        statusTransactionHandler.exception(result.toString());
                    }
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    @Override
    public void writeTpk(String key, String kcv, final StatusTransactionHandler statusTransactionHandler) {
        if (statusConnect)
            controllerRoam.writeTpk(CreateObjects.createTpk(key, kcv), new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    statusTransactionHandler.success();
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }


    @Override
    public void enableContactLess(final StatusTransactionHandler statusTransactionHandler) {
        if (statusConnect)
            controllerRoam.enableContactLess(new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    // The mode stored here is read later by readCard and writeAids when they build
                    // their data.
                    readerTypeContact = ReaderTypeContact.CONTACT_LESS;
                    statusTransactionHandler.success();
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    // A failed enable leaves the reader in contact mode, so later reads and AID
                    // writes use contact data.
                    readerTypeContact = ReaderTypeContact.CONTACT;
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    @Override
    public void disableContactLess(final StatusTransactionHandler statusTransactionHandler) {
        if (statusConnect)
            controllerRoam.disableContactLess(new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    readerTypeContact = ReaderTypeContact.CONTACT;
                    statusTransactionHandler.success();
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    // Both outcomes of disable end in contact mode.
                    readerTypeContact = ReaderTypeContact.CONTACT;
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    @Override
    public void installFirmWare(byte[] file, final StatusTransactionHandler statusTransactionHandler) {
        CreatePathFirmWare createPathFirmWare = new CreatePathFirmWare(context);
        if (statusConnect)
            controllerRoam.installFirmWare(createPathFirmWare.createPath(), new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {
                    statusTransactionHandler.success();
                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                    statusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                }
            });
    }

    /**
     * Asks the reader for a PIN only when the settings section requires an online PIN. Otherwise
     * it reports online verification straight away with a null map and never calls the reader.
     * Null components or a null settings section take the same direct path.
     */
    private void requestPinForMagnetic(ParserComponents parserComponents, final CardDataStatusTransactionHandler cardDataStatusTransactionHandler) {
        if (parserComponents != null && parserComponents.getSettingsSection() != null
                && parserComponents.getSettingsSection().isRequiredOnlinePin()) {
            PinCodeMagneticData pinCodeMagneticData = new ConverterPinCodeMagneticComponentsRoam().createPinCodeMagneticComponents(parserComponents);
            if (statusConnect) {
                // This object is passed as the controller's output handler for the PIN step,
                // besides the status callback.
                controllerRoam.requestPinForMagnetic(pinCodeMagneticData, this, new StatusRoamTransactionHandler() {
                    @Override
                    public void success(Object result) {
                        cardDataStatusTransactionHandler.success(null);
                    }

                    @Override
                    public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {
                        cardDataStatusTransactionHandler.error(buildErrorMessage.create(errorCode, errorDetails, cmd));
                    }
                });

            }
        } else {
            // No PIN is needed, so verification is marked as done with no card data map.
            onlineVerificationResult(null, true);
        }
    }

    /**
     * The handler argument is never used: both callbacks are empty, so the outcome of the stop is
     * not reported, and completeTransaction can pass null.
     */
    public void stopCommand(final StatusTransactionHandler statusTransactionHandler) {
        if (statusConnect)
            controllerRoam.stopCommand(new StatusRoamTransactionHandler() {
                @Override
                public void success(Object result) {

                }

                @Override
                public void error(ErrorCode errorCode, Object errorDetails, Command cmd) {

                }
            });
    }

    @Override
    public void completeTransaction(boolean abortOperation) {
        stopCommand(null);
    }


    @Override
    public void disconnect() {
        if (statusConnect) {
            controllerRoam.disconnect();
        }
    }


    @Override
    public void selectedReader(String selectDevice) {
        // A selection that arrives before any device list was shown is ignored.
        if (deviceSelectionService != null) {
            controllerRoam.onReaderSelected(deviceSelectionService.getObject(selectDevice));
        }
    }


    @Override
    public void selectedApplicationIdentifier(String applicationIdentifier) {
        // Ignored unless an AID list was shown and the reader is still connected.
        if (aidSelectionService != null) {
            if (statusConnect) {
                controllerRoam.onApplicationIdentifierSelected(aidSelectionService.getObject(applicationIdentifier));
            }
        }
    }


    @Override
    public void setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents) {
        super.setCardDataProcessResultWithAdditionalSettings(parserComponents);
        ParserData parserData = new ConverterParserComponentsRoam().createParserComponents(parserComponents);
        // Magnetic stripe and contactless EMV cards go through the PIN step. For all other card
        // types, the converted parser data is sent back to the reader to continue processing.
        if (cardData.getCardType() == CardTransType.MAGNETIC_STRIPE
                || cardData.getCardType() == CardTransType.CONTACTLESS_EMV) {
            // cardDataStatusTransactionHandler comes from the base class, which holds the handler
            // given when the read started.
            requestPinForMagnetic(parserComponents, cardDataStatusTransactionHandler);
        } else {
            if (statusConnect)
                controllerRoam.parserOfData(parserData);
        }
    }


    @Override
    public void setOnlineVerificationResult(VerificationComponents verificationComponents) {
        // The host's verification result is converted into payment data and sent to the reader as
        // TLV.
        PaymentData paymentData = new ConverterVerificationComponentsRoam().createPaymentComponents(verificationComponents);
        if (statusConnect)
            controllerRoam.sendTLVinReader(paymentData);
    }


    /**
     * The controller's connection events map one-to-one onto the base class callbacks.
     */
    @Override
    public void onRoamConnected() {
        onReaderConnected();
    }

    @Override
    public void onRoamDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onRoamError() {
        onReaderError();
    }


    @Override
    public void onRoamPleaseInsertCard() {
        onPleaseInsertCard();
    }

    @Override
    public void onRoamPleaseRemoveCard() {
        onPleaseRemoveCard();
    }

    /**
     * This event and the cancel-key event are received but not passed on to the base class.
     */
    @Override
    public void onRoamICCErrorSwipeCard() {
    }

    @Override
    public void onRoamCardHolderPressedCancelKey() {
    }

    @Override
    public void onRoamCardInserted() {
        onCardInserted();
    }

    @Override
    public void setRoamParserData(Map<Parameter, Object> cardData) {
        // The parser data replaces the stored map as a whole, and later verification data is
        // merged into it.
        cardDataRoam = cardData;
        setParserData(cardDataRoam);
    }

    @Override
    public void setRoamOnlineVerificationResult(Map<Parameter, Object> cardData) {
        // UpdateObject merges the new parameters into the stored map. The result becomes the
        // stored map and is reported as a completed verification.
        cardDataRoam = UpdateObject.updateMapParameters(cardDataRoam, cardData);
        onlineVerificationResult(cardDataRoam, true);
    }


    @Override
    public void setRoamCompleteTransactionData(Map<Parameter, Object> cardData, TypeComplete typeComplete) {
        // The TLV is built for every outcome, but only ADVICE_REQUIRED passes it on.
        final String tlv = buildTlv.createTlv(cardData);
        // The three checks are separate ifs on one value, so at most one runs, and a type outside
        // these three runs none.
        if (typeComplete == TypeComplete.COMPLETE) {
            completeTransactionData();
        }
        if (typeComplete == TypeComplete.DECLINE) {
            declineTransactionData();
        }
        if (typeComplete == TypeComplete.ADVICE_REQUIRED) {
            adviceRequiredTransactionData(tlv);
        }
    }

    @Override
    public void viewRoamDeviceOfList(List<Device> listDevice) {
        // The service is rebuilt for each list, so a later selectedReader call resolves names
        // against the latest devices shown.
        deviceSelectionService = new DeviceSelectionServiceRoam(listDevice, new RoamDeviceStringConverter());
        List<String> listDeviceName = deviceSelectionService.getSelectionList();
        viewDeviceOfList(listDeviceName);
    }

    @Override
    public void viewRoamApplicationIdentifierOfList(List<ApplicationIdentifier> listAid) {
        // Rebuilt for each AID list; the same converter produces the names shown here and the
        // lookup used by selectedApplicationIdentifier.
        aidSelectionService = new AidSelectionServiceRoam(listAid, new RoamApplicationIdentifierStringConverter());
        List<String> listName = aidSelectionService.getSelectionList();
        viewApplicationIdentifierOfList(listName);
    }
}

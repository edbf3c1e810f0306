/*
 * Runs a full card transaction on the reader as a stack of commands: configuration first, then the
 * start of the transaction, an optional application selection, a raw card command, online data and
 * completion. Each reader response goes through controlTransactionController, which pops the
 * answered command at once, so getCommand then shows the next one. Where the caller must see a
 * result, the matching ReadCardDataRoamResponseHandler method is called, status is edited and
 * nextAction is cleared. The start-transaction data is kept across responses so that the raw
 * command's reply can be merged into it.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.enums.TypeComplete;
import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;
import com.example.dmitry.roamlib.interfaces.readerroam.util.AnalyzerCryptogramInformationData;
import com.example.dmitry.roamlib.interfaces.readerroam.util.ParserRawCommandUtil;
import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;

import java.util.List;
import java.util.Map;

public class CardInteractionRoamOperation extends RoamOperation {
    private ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler;
    /**
     * Holds the EMVStartTransaction response, or the EMVFinalApplicationSelection response when an
     * application had to be picked. RawCommand later merges the raw card reply into it and hands
     * the result on.
     */
    private Map<Parameter, Object> dataStartTransaction;
    /**
     * Passed with the cryptogram information data to AnalyzerCryptogramInformationData, which uses
     * both to choose the TypeComplete reported at completion.
     */
    private boolean tagCryptogramInformationData;

    public CardInteractionRoamOperation(TypeReaderContactRoam typeReaderContactRoam,
                                        boolean tagCryptogramInformationData,
                                        StatusRoamTransactionHandler statusRoamTransactionHandler,
                                        ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler,
                                        StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;
        this.readCardDataRoamResponseHandler = readCardDataRoamResponseHandler;
        this.tagCryptogramInformationData = tagCryptogramInformationData;

        // The stack is LIFO, so commands run in the reverse of push order. For a contact card they
        // run as ConfigureAmountDOLData, ConfigureOnlineDOLData, ConfigureResponseDOLData,
        // ConfigureUserInterfaceOptions, EMVStartTransaction, RawCommand, ConfigureOnlineDOLData,
        // ConfigureResponseDOLData, EMVTransactionData, EMVCompleteTransaction, so the two DOL
        // commands run twice.
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.ConfigureResponseDOLData);
        transStack.push(Command.ConfigureOnlineDOLData);
        transStack.push(Command.RawCommand);
        transStack.push(Command.EMVStartTransaction);

        transStack.push(Command.ConfigureUserInterfaceOptions);
        // Contactless replaces the first contact DOL pair with the contactless DOL pair and adds
        // ConfigureContactlessTransaction, which runs just before ConfigureUserInterfaceOptions.
        if (typeReaderContactRoam == TypeReaderContactRoam.CONTACT_LESS) {
            transStack.push(Command.ConfigureContactlessTransaction);
            transStack.push(Command.ConfigureContactlessResponseDOLData);
            transStack.push(Command.ConfigureContactlessOnlineDOLData);
        } else {
            transStack.push(Command.ConfigureResponseDOLData);
            transStack.push(Command.ConfigureOnlineDOLData);
        }
        transStack.push(Command.ConfigureAmountDOLData);
    }

    public void controlTransactionController(Context context) {
        // The base call logs the response and resets nextAction to true. On an error that is not
        // skipped it clears nextAction, so nothing below runs.
        super.controlTransactionController(context);
        if (nextAction) {
            // Popped before the switch, unlike the single-command operations, so the
            // EMVFinalApplicationSelection pushed below lands on top of RawCommand and becomes the
            // next command.
            popStack();
            switch (cmd) {
                // Configuration steps only record the step and keep nextAction true, so the flow
                // goes straight on.
                case ConfigureAmountDOLData:
                    step = "ConfigureAmountDOLData";
                    break;
                case ConfigureOnlineDOLData:
                    step = "ConfigureOnlineDOLData";
                    break;
                case ConfigureResponseDOLData:
                    step = "ConfigureResponseDOLData";
                    break;
                case ConfigureContactlessOnlineDOLData:
                    step = "ConfigureContactlessOnlineDOLData";
                    break;
                case ConfigureContactlessResponseDOLData:
                    step = "ConfigureContactlessResponseDOLData";
                    break;
                case ConfigureUserInterfaceOptions:
                    step = "ConfigureUserInterfaceOptions";
                    break;

                case ConfigureContactlessTransaction:
                    step = "ConfigureContactlessTransaction";
                    break;
                case EMVStartTransaction:
                    step = "EMVStartTransaction";
                    this.dataStartTransaction = data;
                    // With several AIDs the caller must pick one. EMVFinalApplicationSelection is
                    // pushed on top so it is sent next, and the flow stops before the caller is
                    // asked, as the caller may continue from inside that call.
                    if (responseType == ResponseType.LIST_OF_AIDS) {
                        // The base error check lets a LIST_OF_AIDS response through even when its
                        // response code is Error, so this branch is reached in that case too.
                        List aidList = (List) data.get(Parameter.ListOfApplicationIdentifiers);
                        transStack.push(Command.EMVFinalApplicationSelection);
                        statusTransactionHandler.editStatusTransaction();
                        nextAction = false;
                        readCardDataRoamResponseHandler.viewRoamApplicationIdentifierOfList(aidList);
                        break;
                    }

                    // Any card type other than ContactEMV, including a missing one, is handed over
                    // now and the flow stops. A ContactEMV card keeps nextAction true and goes on
                    // to RawCommand.
                    Object cardType = data.get(Parameter.CardType);
                    if (cardType != CardType.ContactEMV) {
                        readCardDataRoamResponseHandler.setRoamParserData(data);
                        statusTransactionHandler.editStatusTransaction();
                        nextAction = false;
                    }
                    break;

                case EMVFinalApplicationSelection:
                    step = "EMVFinalApplicationSelection";
                    // The chosen application's data takes the place of the start-transaction
                    // data: a contact card goes on to RawCommand, which hands it over once.
                    this.dataStartTransaction = data;
                    if (data.get(Parameter.CardType) != CardType.ContactEMV) {
                        readCardDataRoamResponseHandler.setRoamParserData(data);
                        statusTransactionHandler.editStatusTransaction();
                        nextAction = false;
                    }
                    break;

                case RawCommand:
                    step = "RawCommand";
                    ParserRawCommandUtil parserRawCommandUtil = new ParserRawCommandUtil();
                    Object dataFromRawCommand = data.get(Parameter.RawResponse);
                    // ParserRawCommandUtil.addData combines the kept start data with the raw
                    // reply. Its result replaces dataStartTransaction and is what the handler
                    // receives.
                    dataStartTransaction = parserRawCommandUtil.addData(dataStartTransaction, dataFromRawCommand);
                    readCardDataRoamResponseHandler.setRoamParserData(dataStartTransaction);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                case EMVTransactionData:
                    step = "EMVTransactionData";
                    // Uses the same callback that PinRequestRoamOperation uses for its
                    // KeyPadControl response.
                    readCardDataRoamResponseHandler.setRoamOnlineVerificationResult(data);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                case EMVCompleteTransaction:
                    step = "EMVCompleteTransaction";
                    AnalyzerCryptogramInformationData analyzerCryptogramInformationData =
                            new AnalyzerCryptogramInformationData();
                    // The cryptogram value and the flag decide the TypeComplete; the full response
                    // and that result both go to the handler.
                    Object cryptogram = data.get(Parameter.CryptogramInformationData);
                    TypeComplete completeTransaction =
                            analyzerCryptogramInformationData.getCompleteTransaction(cryptogram, tagCryptogramInformationData);
                    readCardDataRoamResponseHandler.setRoamCompleteTransactionData(data, completeTransaction);
                    statusTransactionHandler.editStatusTransaction();
                    nextAction = false;
                    break;

                default:
                    // Unlisted commands pass through with nextAction still true.
                    step = "default";
                    break;
            }
        }
    }
}

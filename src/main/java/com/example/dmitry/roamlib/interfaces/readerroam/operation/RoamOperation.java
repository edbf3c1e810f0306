/*
 * Serves as the base for reader operations: each subclass queues reader commands in transStack.
 * The caller takes the next command with getCommand, hands each reader response to getDataOfReader
 * and then calls controlTransactionController. The base controller logs the response and sets
 * nextAction to true; on an Error response it asks ErrorSkippingStrategy whether to go on, and if
 * not, it reports the error through statusRoamTransactionHandler and edits status. Subclasses call
 * it first and act only while nextAction is still true, reading the fields that getDataOfReader
 * filled in. Reader progress messages are forwarded separately through controlOnProgress.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;
import android.util.Log;

import com.example.dmitry.roamlib.data.internal.InternalDataForReader;
import com.example.dmitry.roamlib.interfaces.readerroam.executor.manager.ExecutorGetterData;
import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamProgressHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;

import java.util.Map;
import java.util.Stack;

public abstract class RoamOperation {
    private static final String TAG = "RoamReader";
    /**
     * Reads the error code and the command from the response map it is built with.
     */
    private class ErrorSkippingStrategy {
        private Map<Parameter, Object> data;
        private Context context;
        private ErrorCode errorCode;
        private Command cmd;

        public ErrorSkippingStrategy(Map<Parameter, Object> data, Context context) {
            errorCode = (ErrorCode) data.get(Parameter.ErrorCode);
            cmd = (Command) data.get(Parameter.Command);
            this.data = data;
            this.context = context;
        }

        // true lets the operation go on despite the reader error
        public boolean skipErrorRoam(ExecutorGetterData executorGetterData) {
            boolean stripeSuccess = true;
            boolean pinByPass = false;

            // pinByPass is read only when the internal data and its parser data both exist;
            // otherwise it stays false. executorGetterData must already be set through
            // updateExecutorGetterData, because it is called without a check.
            InternalDataForReader internalDataForReader = executorGetterData.getInternalDataForReader();
            if (internalDataForReader != null
                    && internalDataForReader.getParserData() != null) {
                pinByPass = internalDataForReader.getParserData().isPinByPass();
            }

            // Five cases let an error through: RSAKeyNotFound, NonCertifiedEMVKernelConfiguration,
            // any error on SubmitPublicKey, PIN_ENTRY_ABORTED when PIN bypass is set, and a
            // LIST_OF_AIDS response. CardInteractionRoamOperation needs the last one for
            // application selection.
            boolean skipErrorHandling = false;
            if (ErrorCode.RSAKeyNotFound == errorCode) {
                skipErrorHandling = true;
            }
            if (ErrorCode.NonCertifiedEMVKernelConfiguration == errorCode) {
                skipErrorHandling = true;
            }
            if (Command.SubmitPublicKey == cmd) {
                skipErrorHandling = true;
            }
            if (ErrorCode.PIN_ENTRY_ABORTED == errorCode && pinByPass) {
                skipErrorHandling = true;
            }
            if (data.get(Parameter.ResponseType) == ResponseType.LIST_OF_AIDS) {
                skipErrorHandling = true;
            }
            if (ErrorCode.CommandNotValidAtThisPointE2E != errorCode && cmd == Command.EMVStartTransaction
                    && stripeSuccess && !skipErrorHandling) {
            }
            return skipErrorHandling;
        }
    }

    /**
     * getDataOfReader fills these from the latest response. Subclasses switch on cmd, so
     * getDataOfReader must run before controlTransactionController, because a switch on a null
     * enum throws.
     */
    protected ResponseCode responseCode;
    protected ResponseType responseType;
    protected ErrorCode errorCode;
    protected Command cmd;
    protected Map<Parameter, Object> data;

    /**
     * Reset to true on each controlTransactionController call. It becomes false after an unskipped
     * error, or once a subclass has reported its result or needs input from the caller. Callers
     * read it through getNextAction.
     */
    protected boolean nextAction = true;
    protected String step = "";
    protected StatusRoamTransactionHandler statusRoamTransactionHandler = null;
    protected StatusTransactionHandler statusTransactionHandler;

    /**
     * Holds the commands still to run, with the next one on top. Subclasses push them in the
     * reverse of run order.
     */
    protected Stack<Command> transStack = new Stack<Command>();

    protected CardReaderRoamProgressHandler cardReaderRoamProgressHandler;
    protected ExecutorGetterData executorGetterData;

    public RoamOperation(StatusTransactionHandler statusTransactionHandler) {
        this.statusTransactionHandler = statusTransactionHandler;
    }

    /**
     * Returns null once the stack is empty.
     */
    public Command getCommand() {
        Command command = null;
        if (!transStack.isEmpty()) {
            command = transStack.peek();
        }
        return command;
    }

    public int getCurrPublicKeyIndex() {
        return -1;
    }

    public void updateExecutorGetterData(ExecutorGetterData executorGetterData) {
        this.executorGetterData = executorGetterData;
    }

    /**
     * Does nothing on an empty stack. It returns true when no command is left, which
     * WriteAidsRoamOperation uses to detect its last step.
     */
    public boolean popStack() {
        if (!transStack.isEmpty()) {
            transStack.pop();
        }
        return transStack.isEmpty();
    }

    public void getDataOfReader(Map<Parameter, Object> dataReader) {
        data = dataReader;
        cmd = (Command) dataReader.get(Parameter.Command);
        responseCode = (ResponseCode) dataReader.get(Parameter.ResponseCode);
        responseType =(ResponseType) dataReader.get(Parameter.ResponseType);
        errorCode =  (ErrorCode) dataReader.get(Parameter.ErrorCode);
    }

    public void setHandler(CardReaderRoamProgressHandler cardReaderRoamProgressHandler) {
        this.cardReaderRoamProgressHandler = cardReaderRoamProgressHandler;
    }

    public void controlTransactionController(Context context) {
        Log.d(TAG, "Command : " + cmd + " = " + responseCode + " - " + responseType);
        nextAction = true;
        if (responseCode == ResponseCode.Error) {
            // A new strategy is built from each error response, so no skip decision carries over
            // between responses.
            nextAction = new ErrorSkippingStrategy(data, context).skipErrorRoam(executorGetterData);
            if (!nextAction) {
                Object errorDetails = data.get(Parameter.ErrorDetails);
                statusRoamTransactionHandler.error(errorCode, errorDetails, cmd);
                statusTransactionHandler.editStatusTransaction();
            }
        }
    }

    public boolean getNextAction() {
        return nextAction;
    }

    public void controlOnProgress(ProgressMessage progress) {
        // Progress messages are dropped when no handler is set. Only five messages are mapped; the
        // rest are ignored.
        if (cardReaderRoamProgressHandler != null) {
            switch (progress) {
                case PleaseInsertCard:
                    cardReaderRoamProgressHandler.onRoamPleaseInsertCard();
                    break;
                case PleaseRemoveCard:
                    cardReaderRoamProgressHandler.onRoamPleaseRemoveCard();
                    break;
                case CardInserted:
                    cardReaderRoamProgressHandler.onRoamCardInserted();
                    break;
                case ICCErrorSwipeCard:
                    cardReaderRoamProgressHandler.onRoamICCErrorSwipeCard();
                    break;
                case CardHolderPressedCancelKey:
                    cardReaderRoamProgressHandler.onRoamCardHolderPressedCancelKey();
                    break;
                default:
                    break;
            }
        }
    }
}

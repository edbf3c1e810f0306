/*
 * Runs a reader operation as a chain of commands. The current RoamOperation supplies each command,
 * a CommandExecutor sends it to the DeviceManager, and replies go to the handler given to
 * InitRoamController. When that handler is an instance of the inner RoamReaderResponseHandler,
 * each reply is fed back to the operation, which picks the next command. InitRoamController and
 * setTypeOper must come before startTransaction, which builds the executor and sends the first
 * command on a new thread. Later commands are sent from the reply callback, and the cmd field is
 * shared between that callback and the starting thread.
 */
package com.example.dmitry.roamlib.interfaces.readerroam;

import android.content.Context;

import com.example.dmitry.roamlib.interfaces.readerroam.executor.manager.CommandExecutor;
import com.example.dmitry.roamlib.interfaces.readerroam.executor.manager.ExecutorGetterData;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.RoamOperation;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;

import java.util.Map;

public class RoamOperationsController {
    private DeviceManager mRoamReader = null;
    private DeviceResponseHandler mRoamReaderResponseHandler = null;
    private Command cmd = null; // последняя посланная команда

    private CommandExecutor commandExecutor = null;

    private RoamOperation roamOperation;
    private Context context;

    /**
     * Set true on construction. After setIsAlive(false), replies no longer advance the operation.
     */
    private boolean isAlive = false;

    public RoamOperationsController(){
        isAlive = true;
    }

    public void InitRoamController(Context context, DeviceResponseHandler mRoamReaderResponseHandler){
        this.mRoamReaderResponseHandler = mRoamReaderResponseHandler;
        this.context = context;
    }

    public void startTransaction(DeviceManager mRoamReader, ExecutorGetterData executorGetterData){
        this.mRoamReader = mRoamReader;
        // commandExecutor получает ссылку на все объекты и выполняет команды ридера
        commandExecutor = new CommandExecutor(mRoamReader,mRoamReaderResponseHandler,executorGetterData,roamOperation);
        executeOperation();
    }

    /**
     * Asks the operation for its current command and sends it on a background thread. Nothing is
     * sent if startTransaction has not yet set the reader, or if the operation returns no command.
     */
    public void executeOperation(){
        cmd = roamOperation.getCommand();
        if(cmd != null && mRoamReader != null) {
            Thread executeCurrentCommand = new Thread() {
                @Override
                public void run() {
                    synchronized (this) {
                        executeCommand(cmd);
                    }
                }
            };
            executeCurrentCommand.start();
        }
    }

    public void setTypeOper(RoamOperation roamOperation){
        this.roamOperation = roamOperation;
    }

    public RoamOperation getTypeOper(){
        return this.roamOperation;
    }

    public void executeCommand(Command cmd) {
        if(cmd != null)
            commandExecutor.execute(cmd);
    }

    protected void setIsAlive(boolean result){
        this.isAlive = result;
    }

    public class RoamReaderResponseHandler implements DeviceResponseHandler {

        @Override
        public void onResponse(Map<Parameter, Object> objectMap) {
            // The reply data goes to the operation first, and then the operation decides what
            // happens next. The next command is sent only when the operation both returns a
            // command and allows the next action.
            if(isAlive) {
                roamOperation.getDataOfReader(objectMap);
                roamOperation.controlTransactionController(context);
                boolean nextAction = roamOperation.getNextAction();
                cmd = roamOperation.getCommand();

                if (cmd != null && nextAction) {
                    executeCommand(cmd);
                }
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String data) {
            if(progressMessage != null)
                roamOperation.controlOnProgress(progressMessage);
        }

    }
}

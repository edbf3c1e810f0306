/*
 * Loads CA public keys into the reader through a command stack. ClearPublicKeys is handled first.
 * SubmitPublicKey is then answered once per key until sizePublicKey responses have been counted.
 * Failed submissions are logged through ManagerPublicKey by key index, and the joined error
 * string, or null when none failed, goes to the success callback after the last key.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.operation;

import android.content.Context;

import com.example.dmitry.roamlib.log.error.ManagerPublicKey;
import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;

public class WritePublicKeysRoamOperation extends RoamOperation {

    protected int currPublicKeyIndex;           //текущий счетчик по сроку открытого ключа
    protected int sizePublicKey;                //размер списка открытых ключей
    private ManagerPublicKey managerPublicKey;  //опрашиватель

    /**
     * size is kept apart from publicKeyList, but an Error response looks up publicKeyList at
     * currPublicKeyIndex, so the list needs at least size entries.
     */
    public WritePublicKeysRoamOperation(int size, List<PublicKey> publicKeyList,
                                        StatusRoamTransactionHandler statusRoamTransactionHandler,
                                        StatusTransactionHandler statusTransactionHandler) {
        super(statusTransactionHandler);
        this.statusRoamTransactionHandler = statusRoamTransactionHandler;

        currPublicKeyIndex = 0;
        sizePublicKey = size;

        managerPublicKey = new ManagerPublicKey(publicKeyList);

        // ClearPublicKeys is pushed last, so it sits on top and is handled before any key is
        // submitted.
        transStack.push(Command.SubmitPublicKey);
        transStack.push(Command.ClearPublicKeys);

    }

    @Override
    public int getCurrPublicKeyIndex(){
        return currPublicKeyIndex;
    }

    @Override
    public void controlTransactionController(Context context) {
        super.controlTransactionController(context);
        if(nextAction){
            switch (cmd) {
                case ClearPublicKeys:
                    step = "ClearPublicKeys";
                    popStack();
                    break;
                case SubmitPublicKey:
                    step = "SubmitPublicKey";
                    // The error is logged before the index is raised, so it is tied to the key
                    // that was just answered.
                    if (responseCode == ResponseCode.Error) {
                        managerPublicKey.createError(data, currPublicKeyIndex);
                    }
                    currPublicKeyIndex++;
                    // SubmitPublicKey stays on the stack until this test passes. With size 3,
                    // responses at indices 0, 1 and 2 raise the index to 3, and only then is
                    // success reported and the stack popped. With size 0 the first response
                    // already finishes the operation.
                    if(currPublicKeyIndex >= sizePublicKey) {
                        statusRoamTransactionHandler.success(managerPublicKey.getError());
                        statusTransactionHandler.editStatusTransaction();
                        popStack();
                    }
                    break;
                default:
                    step = "default";
                    break;
            }
        }
    }
}

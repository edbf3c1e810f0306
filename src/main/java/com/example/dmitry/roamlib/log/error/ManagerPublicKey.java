/*
 * Records a failed public-key submission for the key at a given list index. The key's RID followed
 * by its CA public key index is used as aid, and the index alone as the last part. getError
 * returns the joined log, or null when nothing failed.
 */
package com.example.dmitry.roamlib.log.error;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Map;

public class ManagerPublicKey {

    private ErrorLogHandler errorLogHandler;
    private List<PublicKey> publicKeyList;

    public ManagerPublicKey(List<PublicKey> publicKeyList){
        this.publicKeyList = publicKeyList;
        errorLogHandler = new ErrorLogHandler();
    }

    public void createError(Map<Parameter, Object> data, Integer iCount){

        String aid = publicKeyList.get(iCount).getRID() + publicKeyList.get(iCount).getCAPublicKeyIndex();
        String exp = publicKeyList.get(iCount).getCAPublicKeyIndex();
        // data must hold both Command and ErrorCode, since toString is called on each value.
        String command = data.get(Parameter.Command).toString();
        String error = data.get(Parameter.ErrorCode).toString();

        if(errorLogHandler == null) {
            errorLogHandler = new ErrorLogHandler();
        }
        errorLogHandler.buildError(command, error, aid, exp);
    }
    public String getError(){
        String error = errorLogHandler.getAllError();
        return error;
    }
}

/*
 * Callback contract that receives a card operation's program name, version, operation access type,
 * reader type and version manager; the second overload also carries an OnCompleteCallback.
 */
package com.renmelio.interfaces.util;

import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.callback.OnCompleteCallback;

public interface GetCardDataCallBack {


    void getCardOperationAccess(String nameProg, String version, OperationTypeAccess operationType, ReaderType readerType, ManagerVersion managerVersion);


    /**
     * Вариант предыдущего метода с колбэком завершения.
     */
    void getCardOperationAccess(String nameProg, String version, OperationTypeAccess operationType, ReaderType readerType,
                                ManagerVersion managerVersion, OnCompleteCallback callback);
}

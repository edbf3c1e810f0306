/*
 * Ends a reader command. On success the result is untyped and must be cast according to the
 * command issued; on error the reader API's ErrorCode, untyped details and the failing Command are
 * passed together.
 */
package com.example.dmitry.roamlib.manager.handler.output;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;

/**
 * Результат операции ридера: успех с ее данными или ошибка с командой, на которой она произошла
 */
public interface StatusRoamTransactionHandler {

    void success(Object result);

    void error(ErrorCode errorCode, Object errorDetails, Command command);
}

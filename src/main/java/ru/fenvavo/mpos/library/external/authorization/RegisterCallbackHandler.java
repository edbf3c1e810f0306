/*
 * Registration handler that merges four flows. All four parents take the same T, which Java
 * requires: each of them reaches CallbackHandler, and an interface cannot inherit it with two
 * different type arguments. Methods shared across parents, such as onRepeat and onCompleted, need
 * one implementation each.
 */
package ru.fenvavo.mpos.library.external.authorization;

import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface RegisterCallbackHandler<T extends Result> extends SendLoginAndPasswordCallbackHandler<T>, SendCardReaderDataCallbackHandler<T>, GetCardReaderInformationCallbackHandler<T>, SendWorkFlowDataCallbackHandler<T> {
}

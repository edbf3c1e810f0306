/*
 * Extends all three parents without type arguments, so the inherited result callbacks take plain
 * Result.
 */
package ru.fenvavo.mpos.library.external.transactions;

public interface CardReversalCallbackHandler extends ReversalCallbackHandler, CardTransactionFlowCallbackHandler, GetCardReaderForTransactionCallbackHandler {

}

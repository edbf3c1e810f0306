/*
 * Reports a reader operation's outcome, delivering text when it succeeds.
 */
package ru.fenvavo.cardreaderlib.manager.methods.output;

public interface StringResultStatusTransactionHandler extends BaseStatusTransactionHandler {

    void success(String result);

}

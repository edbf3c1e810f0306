/*
 * Has a single callback with no arguments and no result, so the party told learns only that the
 * current step ended, not how it ended.
 */
package com.example.dmitry.roamlib.manager.handler.internal;

/**
 * Сообщает контроллеру, что операция ридера закончила свой шаг и можно начинать следующую
 */
public interface StatusTransactionHandler {

    void editStatusTransaction();
}

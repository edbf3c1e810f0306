/*
 * CardReader sends DECLINE with a fixed message, and COMPLETE with null or an advice.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Результат завершения транзакции на ридере
 */
public enum CompleteType {
    COMPLETE,
    DECLINE
}

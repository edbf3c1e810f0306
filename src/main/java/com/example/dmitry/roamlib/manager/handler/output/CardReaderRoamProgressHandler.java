/*
 * Each prompt is its own argument-less callback, so the event itself is the whole message and
 * nothing is returned to the reader.
 */
package com.example.dmitry.roamlib.manager.handler.output;

/**
 * Подсказки ридера по ходу работы с картой
 */
public interface CardReaderRoamProgressHandler {

    void onRoamPleaseInsertCard();

    void onRoamPleaseRemoveCard();

    void onRoamCardInserted();

    void onRoamICCErrorSwipeCard();

    void onRoamCardHolderPressedCancelKey();
}

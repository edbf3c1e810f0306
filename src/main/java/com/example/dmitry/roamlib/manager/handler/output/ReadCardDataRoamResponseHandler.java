/*
 * Card data arrives as maps keyed by the reader API's Parameter constants, with untyped values the
 * receiver must cast. The completion callback also gets a TypeComplete, and the AID list hands the
 * caller ApplicationIdentifier objects of the type that
 * ControllerRoam.onApplicationIdentifierSelected accepts.
 */
package com.example.dmitry.roamlib.manager.handler.output;

import com.example.dmitry.roamlib.enums.TypeComplete;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.List;
import java.util.Map;

/**
 * Данные, которые ридер отдает по шагам считывания карты
 */
public interface ReadCardDataRoamResponseHandler {

    void setRoamParserData(Map<Parameter, Object> cardData);

    void setRoamOnlineVerificationResult(Map<Parameter, Object> cardData);

    void setRoamCompleteTransactionData(Map<Parameter, Object> cardData, TypeComplete typeComplete);

    void viewRoamApplicationIdentifierOfList(List<ApplicationIdentifier> listAid);
}

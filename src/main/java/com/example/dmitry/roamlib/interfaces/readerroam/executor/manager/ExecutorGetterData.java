/*
 * Read side of the command data supplier. CommandExecutor calls these getters for AID sets, public
 * keys, DOL parameter lists, per-command parameter maps, the firmware path and the shared internal
 * data, each just before sending the command that uses it.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.executor.manager;

import com.example.dmitry.roamlib.data.internal.InternalDataForReader;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ExecutorGetterData {
    Set<ApplicationIdentifier> getAidList();
    Set<ApplicationIdentifier> getContaclessAidList();
    /**
     * CommandExecutor indexes this list by the operation's current key index.
     */
    List<PublicKey> getPublicKeyList();
    List<Parameter> getAmountDoList();
    List<Parameter> getOnlineDOLList();
    List<Parameter> getResponseDOLList();
    Map<Parameter, Object> getInputMapStartTransaction();
    Map<Parameter, Object> getInputMapTransactionData();
    /**
     * May receive null; CommandExecutor passes the application the cardholder chose.
     */
    Map<Parameter, Object> getInputMapFinalApplication(ApplicationIdentifier aidApplication);
    Map<Parameter, Object> getInputMapStop();
    Map<Parameter, Object> getCompleteData();
    String getPathFirmWare();
    InternalDataForReader getInternalDataForReader();
}

/*
 * Implements both supplier interfaces by delegation. AID sets, public keys and DOL lists go
 * through InitCommandList, and GetParameterMap builds the parameter maps from the
 * InternalDataForReader. The firmware path is stored in that same internal data. The internal data
 * is held by reference, and every map getter rebuilds its map on each call, so values set after
 * construction appear in the next command. getExecutorGetterData returns this same object, so its
 * setters and getters share one state.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.executor.manager;

import com.example.dmitry.roamlib.data.internal.InternalDataForReader;
import com.example.dmitry.roamlib.enums.TypeTransRoam;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiptDataForCommand implements ExecutorGetterData, ExecutorSetterData {
    private InitCommandList initCommandList;
    private GetParameterMap getParameterMap;
    /**
     * Holds the InternalDataForReader passed in. The map getters read transaction, parser and
     * payment data from it on every call.
     */
    private InternalDataForReader inputMap;

    public ReceiptDataForCommand(InitCommandList initCommandList, GetParameterMap getParameterMap, InternalDataForReader inputMap) {
        this.initCommandList = initCommandList;
        this.getParameterMap = getParameterMap;
        this.inputMap = inputMap;
    }

    @Override
    public Set<ApplicationIdentifier> getAidList() {
        return initCommandList.getAidKeys();
    }

    @Override
    public Set<ApplicationIdentifier> getContaclessAidList() {
        return initCommandList.getAidKeysContactLess();
    }

    @Override
    public List<PublicKey> getPublicKeyList() {
        return initCommandList.getPublicKeys();
    }

    @Override
    public List<Parameter> getAmountDoList() {
        return initCommandList.getAmountDoList();
    }

    @Override
    public List<Parameter> getOnlineDOLList() {
        return initCommandList.getOnlineDOLList();
    }

    @Override
    public List<Parameter> getResponseDOLList() {
        return initCommandList.getResponseDOLList();
    }

    @Override
    public Map<Parameter, Object> getInputMapStartTransaction() {
        // The start map depends only on transaction data, which must be set before
        // EMVStartTransaction.
        return getParameterMap.getStartTransactionInputMap(inputMap.getTransactionData());
    }

    @Override
    public Map<Parameter, Object> getInputMapTransactionData() {
        // Combines parser data with transaction data. Either one is handed to GetParameterMap as
        // it is, null included.
        return getParameterMap.getTransactionDataInputMap(
                inputMap.getParserData(),
                inputMap.getTransactionData());
    }

    @Override
    public Map<Parameter, Object> getInputMapFinalApplication(ApplicationIdentifier aidApplication) {
        return getParameterMap.getFinalApplicationSelectionInputMap(aidApplication);
    }

    @Override
    public Map<Parameter, Object> getInputMapStop() {
        return getParameterMap.getTransactionStopInputMap();
    }

    @Override
    public Map<Parameter, Object> getCompleteData() {
        // Uses payment data only, read at the moment EMVCompleteTransaction is executed.
        return getParameterMap.getCompleteTransactionInputMap(inputMap.getPaymentData());
    }

    @Override
    public String getPathFirmWare() {
        return inputMap.getPathFirmWare();
    }

    @Override
    public InternalDataForReader getInternalDataForReader() {
        return inputMap;
    }

    @Override
    public void setAidList(Set<ApplicationIdentifier> aid, TypeTransRoam typetrans, String countryCode) {
        // Stores through InitCommandList, so a later getAidList reads from the same place.
        initCommandList.setAidKeys(aid, typetrans, countryCode);
    }

    @Override
    public void setContaclessAidList(Set<ApplicationIdentifier> aidContactless, TypeTransRoam typetrans, String countryCode) {
        initCommandList.setAidKeysContactLess(aidContactless, typetrans, countryCode);
    }

    @Override
    public void setPublicKeyList(List<PublicKey> publicKeys) {
        initCommandList.setPublicKeys(publicKeys);
    }

    @Override
    public void setFirmWareContent(String pathFile) {
        // Writes into the shared internal data, so getPathFirmWare and the UpdateFirmware case see
        // the new path immediately.
        inputMap.setPathFirmWare(pathFile);
    }

    public ExecutorGetterData getExecutorGetterData(){
        return this;

    }
}

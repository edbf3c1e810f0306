/*
 * Drives a card reader through single commands. Each public command checks the statusConnect flag
 * and its inputs, stores what the command needs in the shared ReceiptDataForCommand, and wraps
 * itself as callback into a RoamOperation that startCardReaderOper hands to the
 * RoamOperationsController. A failed check goes straight to the caller's error callback with null
 * arguments. connect must run before any command, since it builds the operations controller, its
 * response handler and the receipt data that every command reads. Reader callbacks such as
 * parserOfData, sendTLVinReader and onApplicationIdentifierSelected store their data and resume
 * the running operation through executeCommand.
 */
package com.example.dmitry.roamlib.manager;

import android.content.Context;

import com.example.dmitry.roamlib.data.external.AidsComponentData;
import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.PaymentData;
import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;
import com.example.dmitry.roamlib.data.external.TransactionData;
import com.example.dmitry.roamlib.data.internal.InternalDataForReader;
import com.example.dmitry.roamlib.enums.StatusTransaction;
import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;
import com.example.dmitry.roamlib.interfaces.readerroam.RoamOperationsController;
import com.example.dmitry.roamlib.interfaces.readerroam.executor.manager.ReceiptDataForCommand;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.CardInteractionRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.DisableContactlessRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.EnableContactlessRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.GetKsnRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.InstallFirmwareRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.PinRequestRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.ReadVersionRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.RoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.StopRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.WriteAidsRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.WritePublicKeysRoamOperation;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.WriteTpkRoamOperation;
import com.example.dmitry.roamlib.manager.handler.internal.StatusTransactionHandler;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamProgressHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.example.dmitry.roamlib.manager.handler.output.StatusRoamTransactionHandler;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The readCardDataRoamResponseHandler, cardReaderRoamProgressHandler and savedRP750Device fields
 * assigned here are not declared in this class, so they come from the ControllerRoam base class it
 * extends.
 */
public class ControllerRoamRp extends ControllerRoam implements com.example.dmitry.roamlib.manager.handler.input.ControllerRoam, StatusTransactionHandler{

    /**
     * Passed to every transaction start; disconnect releases it and clears it together with both
     * handlers.
     */
    protected DeviceManager mRoamReader = null;
    protected DeviceStatusHandler mRoamReaderStatusHandler = null;
    protected DeviceResponseHandler mRoamReaderResponseHandler = null;
    protected Context context;
    private RoamOperationsController roamOperationsController = null;
    /**
     * Starts as ALLOWED, becomes BANNED once a command has been handed to the controller, and
     * returns to ALLOWED through editStatusTransaction.
     */
    private StatusTransaction statusTransaction;
    /**
     * Created in connect and read by startCardReaderOper and most commands, so it must exist
     * before any command runs; calling connect again replaces it with empty data.
     */
    private ReceiptDataForCommand receiptDataForCommand;

    public ControllerRoamRp(Context context, CardReaderRoamConnectionHandler crch){
        super(crch);
        this.context = context;
        statusTransaction = StatusTransaction.ALLOWED;
    }

    /**
     * The controller must be created first because the response handler is an inner-class instance
     * bound to that controller object.
     */
    public void InitRoamController(){
        roamOperationsController = new RoamOperationsController();
        mRoamReaderStatusHandler = new ControllerRoam.RoamReaderStatusHandler();
        mRoamReaderResponseHandler = roamOperationsController.new RoamReaderResponseHandler();
    }

    public DeviceManager currentDeviceManager() {
        return mRoamReader;
    }

    /**
     * Returns null in this class whatever the position.
     */
    public Device getDevice(int position) {
        return null;
    }

    /**
     * Returns null in this class, while connect calls three setters on the result, so connect
     * needs a version of this method that returns a list.
     */
    public InitCommandList currentInitCommandList(){
        return null;
    }

    public GetParameterMap currentGetInputMap(){
        return null;
    }

    @Override
    public void connect(){
        InitRoamController();

        // The returned manager is not kept here.
        currentDeviceManager();
        GetParameterMap parameterMap = currentGetInputMap();

        InitCommandList initCommandList = currentInitCommandList();

        // The amount, online and response DOL lists are filled before the receipt data wraps the
        // command list.
        initCommandList.setAmountDoList();
        initCommandList.setOnlineDOLList();
        initCommandList.setResponseDOLList();

        InternalDataForReader internalDataForReader = new InternalDataForReader();

        receiptDataForCommand = new ReceiptDataForCommand(initCommandList,parameterMap,internalDataForReader);

        // Runs last so the controller receives the response handler built by InitRoamController
        // together with the context.
        roamOperationsController.InitRoamController(context,mRoamReaderResponseHandler);
    }

    @Override
    public void readCardData(TransactionData transactionData,
                             ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler,
                             CardReaderRoamProgressHandler cardReaderRoamProgressHandler,
                             StatusRoamTransactionHandler statusRoamTransactionHandler){

        // Both handlers are stored before the connection check, so they are replaced even when the
        // call ends on the error path.
        this.readCardDataRoamResponseHandler = readCardDataRoamResponseHandler;
        this.cardReaderRoamProgressHandler = cardReaderRoamProgressHandler;

        if (statusConnect){
            receiptDataForCommand.getInternalDataForReader().setTransactionData(transactionData);
            // A fixed raw string is placed next to the transaction data before the operation
            // starts; writeTpk uses the same raw string slot, so the latest writer wins.
            receiptDataForCommand.getInternalDataForReader().setRawStr("FF84000000");

            startCardReaderOper(new CardInteractionRoamOperation(transactionData.getTypeReaderContactRoam(),
                    transactionData.isTagCryptogramInformationData(),statusRoamTransactionHandler,
                    readCardDataRoamResponseHandler,this));

            // Marked BANNED only after the operation has been handed to the controller.
            statusTransaction = StatusTransaction.BANNED;

        }else {
            // Not connected: the error callback receives null for the error code, the data and the
            // command.
            statusRoamTransactionHandler.error(null,null,null);
        }

    }

    @Override
    public void readVersion(StatusRoamTransactionHandler statusRoamTransactionHandler){

        if(statusConnect){
            startCardReaderOper(new ReadVersionRoamOperation(statusRoamTransactionHandler,this));
            statusTransaction = StatusTransaction.BANNED;
        }else
        {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void writeAidList(List<ApplicationIdentifier> ApplicationIdentifierAid,
                             List<ApplicationIdentifier> listContactlessAids,
                             AidsComponentData aidsComponentData,
                             StatusRoamTransactionHandler statusRoamTransactionHandler){

        boolean isAido = true;
        boolean isAidContaclless = true;
        Set<ApplicationIdentifier> aids = null;
        Set<ApplicationIdentifier> contactlessAids = null;

        // Copying into a HashSet drops duplicate identifiers as judged by their equals method; a
        // null list leaves the set null.
        if(ApplicationIdentifierAid != null)
            aids = new HashSet<>(ApplicationIdentifierAid);

        if(listContactlessAids != null)
            contactlessAids = new HashSet<>(listContactlessAids);

        if(aids == null){
            isAido = false;
        }
        
        // Contactless AIDs count only for a CONTACT_LESS reader type; the type is read only when
        // the contactless list is non-null. Example: a list of 3 contact AIDs, a null contactless
        // list and any type gives isAido true and isAidContaclless false.
        if(listContactlessAids == null || aidsComponentData.getTypeReaderContactRoam() != TypeReaderContactRoam.CONTACT_LESS){
            isAidContaclless = false;
        }

        // Either kind alone is enough; an empty but non-null contact list still counts. With
        // neither kind, the error path runs even when connected.
        if(isAido || isAidContaclless){

            if(statusConnect){
                // Both sets are stored even when one is null, and both use the same transaction
                // type and country code.
                receiptDataForCommand.setAidList(aids,aidsComponentData.getTypeTransRoam(),aidsComponentData.getCountryCode());
                receiptDataForCommand.setContaclessAidList(contactlessAids,aidsComponentData.getTypeTransRoam(),aidsComponentData.getCountryCode());

                startCardReaderOper(new WriteAidsRoamOperation(isAido,isAidContaclless,
                        statusRoamTransactionHandler, this));
                statusTransaction = StatusTransaction.BANNED;
            }else {
                statusRoamTransactionHandler.error(null,null,null);
            }
        }else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void writePublicKey(List<PublicKey> publicKeyElements,
                               StatusRoamTransactionHandler statusRoamTransactionHandler){

        // A null list keeps countKey at 0, but that case takes the error path anyway; a non-null
        // empty list starts the operation with a count of 0.
        int countKey = 0;

        if(publicKeyElements != null){
            countKey = publicKeyElements.size();
        }

        if((publicKeyElements!= null) && (statusConnect)){

            receiptDataForCommand.setPublicKeyList(publicKeyElements);
            startCardReaderOper(new WritePublicKeysRoamOperation(countKey, publicKeyElements, statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;
        }else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void writeTpk(String textTpk, StatusRoamTransactionHandler statusRoamTransactionHandler){

        // The key text goes into the same raw string slot that readCardData fills, replacing
        // whatever was there.
        if((textTpk != null) && (statusConnect)){

            receiptDataForCommand.getInternalDataForReader().setRawStr(textTpk);
            startCardReaderOper(new WriteTpkRoamOperation(statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;
        } else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void getKsn(StatusRoamTransactionHandler statusRoamTransactionHandler){

        if(statusConnect){
            startCardReaderOper(new GetKsnRoamOperation(statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;
        }else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void enableContactLess(StatusRoamTransactionHandler statusRoamTransactionHandler){

        if(statusConnect){
            startCardReaderOper(new EnableContactlessRoamOperation(statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;
        } else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void disableContactLess(StatusRoamTransactionHandler statusRoamTransactionHandler){

        if(statusConnect){
            startCardReaderOper(new DisableContactlessRoamOperation(statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;
        }else {

            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void installFirmWare(String firmWarePath,StatusRoamTransactionHandler statusRoamTransactionHandler){

        // Only the path is checked for null; it is handed to setFirmWareContent before the
        // operation starts.
        if((firmWarePath != null) && (statusConnect)){

            receiptDataForCommand.setFirmWareContent(firmWarePath);
            startCardReaderOper(new InstallFirmwareRoamOperation(statusRoamTransactionHandler, this));
            statusTransaction = StatusTransaction.BANNED;

        }else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    /**
     * Unlike the other commands, stop is sent without checking statusConnect and does not mark the
     * status BANNED.
     */
    @Override
    public void stopCommand(StatusRoamTransactionHandler statusRoamTransactionHandler){
        startCardReaderOper(new StopRoamOperation(this,statusRoamTransactionHandler));
    }

    @Override
    public void requestPinForMagnetic(PinCodeMagneticData pinCodeMagneticData,
                                      ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler,
                                      StatusRoamTransactionHandler statusRoamTransactionHandler){
        // Requires both the PIN data and its last four PAN digits to be present, besides an open
        // connection.
        if(pinCodeMagneticData!= null && pinCodeMagneticData.getLast4Pan() != null && statusConnect){
            receiptDataForCommand.getInternalDataForReader().setPinCodeMagneticData(pinCodeMagneticData);

            startCardReaderOper(new PinRequestRoamOperation(statusRoamTransactionHandler, this, readCardDataRoamResponseHandler));
            statusTransaction = StatusTransaction.BANNED;
        }else {
            statusRoamTransactionHandler.error(null,null,null);
        }
    }

    @Override
    public void disconnect() {
        // Releasing only when a reader exists makes repeated disconnect calls do nothing; the
        // operations controller and receipt data are kept.
        if( mRoamReader !=null) {
            mRoamReader.release();
            mRoamReader = null;
            mRoamReaderStatusHandler =null;
            mRoamReaderResponseHandler =null;
        }
    }

    @Override
    public void onReaderSelected(Device device) {
        // The device is kept in the base-class field; the manager returned by currentDeviceManager
        // is not used.
        savedRP750Device = device;
        currentDeviceManager();
    }

    /**
     * The chosen identifier is kept for the final application selection, then the pending
     * operation continues.
     */
    @Override
    public void onApplicationIdentifierSelected(ApplicationIdentifier numberApplicationIdentifier){
        receiptDataForCommand.getInternalDataForReader().setApplicationIdentifier(numberApplicationIdentifier);
        executeCommand();
    }

    @Override
    public void parserOfData(ParserData parserData){
        // Marked BANNED before the parsed data is stored and the pending operation continues.
        statusTransaction = StatusTransaction.BANNED;
        receiptDataForCommand.getInternalDataForReader().setParserData(parserData);
        executeCommand();
    }

    @Override
    public void sendTLVinReader(PaymentData paymentData) {
        // Same pattern as parserOfData: the payment TLV data is stored, then the pending operation
        // continues.
        statusTransaction = StatusTransaction.BANNED;
        receiptDataForCommand.getInternalDataForReader().setPaymentData(paymentData);
        executeCommand();
    }

    /**
     * Order matters: the operation gets the progress handler and the current executor data before
     * the controller takes it as its operation type and starts the transaction on the reader with
     * that same executor data.
     */
    public void startCardReaderOper(RoamOperation roamOperation){
        roamOperation.setHandler(cardReaderRoamProgressHandler);
        roamOperation.updateExecutorGetterData(receiptDataForCommand.getExecutorGetterData());
        roamOperationsController.setTypeOper(roamOperation);
        roamOperationsController.startTransaction(mRoamReader,receiptDataForCommand.getExecutorGetterData());
    }

    public void executeCommand(){
        // Does nothing before connect or InitRoamController has created the controller.
        if(roamOperationsController != null){
            roamOperationsController.executeOperation();
        }
    }

    @Override
    public void editStatusTransaction(){
        // Called by the stop callbacks in autoStopCommand before the next operation starts.
        statusTransaction = StatusTransaction.ALLOWED;
    }

    // Stops the current reader command, then starts the given operation whatever the stop result
    public void autoStopCommand(final RoamOperation roamOperation){
        startCardReaderOper(new StopRoamOperation(this, new StatusRoamTransactionHandler() {
            @Override
            public void success(Object o) {
                // Success and error are handled identically, so the given operation runs after the
                // stop whether or not the stop succeeded.
                editStatusTransaction();
                startCardReaderOper(roamOperation);
            }

            @Override
            public void error(ErrorCode errorCode, Object o, Command command) {
                // Same steps as on success: the status returns to ALLOWED, then the given
                // operation starts.
                editStatusTransaction();
                startCardReaderOper(roamOperation);
            }
        } ));
    }


}

/*
 * Maps one reader Command to the matching call on the DeviceManager or on its configuration or
 * transaction manager, always passing the shared response handler so replies arrive through
 * callbacks. Command arguments come from the ExecutorGetterData supplier, which reads the shared
 * InternalDataForReader. The RoamOperation is used only for the index of the public key to submit.
 * Commands without a case are ignored, and execute returns without waiting for the reader's
 * answer.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.executor.manager;

import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;
import com.example.dmitry.roamlib.interfaces.readerroam.operation.RoamOperation;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

public class CommandExecutor {

    private DeviceManager mRoamReader = null;
    private DeviceResponseHandler mRoamReaderResponseHandler = null;

    private ExecutorGetterData receiptDataForCommand;
    private RoamOperation roamOperation;

    public CommandExecutor(DeviceManager mRoamReader, DeviceResponseHandler mRoamReaderResponseHandler, ExecutorGetterData receiptDataForCommand, RoamOperation roamOperation) {
        this.mRoamReader = mRoamReader;
        this.mRoamReaderResponseHandler = mRoamReaderResponseHandler;
        this.receiptDataForCommand = receiptDataForCommand;
        this.roamOperation = roamOperation;
    }

    /**
     * Switching on a null enum throws NullPointerException, so callers must filter out null first,
     * as RoamOperationsController.executeCommand does.
     */
    public void execute(Command cmd) {
        switch (cmd) {

            case GenerateBeep:
                mRoamReader.getConfigurationManager().generateBeep(mRoamReaderResponseHandler);
                break;

            case ClearAIDsList:
                mRoamReader.getConfigurationManager().clearAIDSList(mRoamReaderResponseHandler);
                break;

            case ClearPublicKeys:
                mRoamReader.getConfigurationManager().clearPublicKeys(mRoamReaderResponseHandler);
                break;

            case SubmitAIDsList:
                mRoamReader.getConfigurationManager().submitAIDList(receiptDataForCommand.getAidList(), mRoamReaderResponseHandler);
                break;

            case SubmitContactlessAIDsList:
                mRoamReader.getConfigurationManager().submitContactlessAIDList(receiptDataForCommand.getContaclessAidList(), mRoamReaderResponseHandler);
                break;

            case SubmitPublicKey:
                // Each call sends exactly one key, chosen by the operation's current index.
                // Submitting N keys therefore takes N executions with different indices, and an
                // index outside the list throws IndexOutOfBoundsException.
                PublicKey key = receiptDataForCommand.getPublicKeyList().get(roamOperation.getCurrPublicKeyIndex());
                mRoamReader.getConfigurationManager().submitPublicKey(key, mRoamReaderResponseHandler);
                break;

            case ConfigureUserInterfaceOptions:
                // Set to 0x10 when the transaction data reports a successful stripe configuration
                // and to 0x00 otherwise; for example, isStripeSuccessConfiguration returning false
                // gives 0x00. The transaction data is read without a null check.
                byte numberPage = 0x10;
                if(!receiptDataForCommand.getInternalDataForReader().getTransactionData().isStripeSuccessConfiguration()) {
                    numberPage = 0x00;
                }

                // Only this case, EMVStartTransaction and EMVCompleteTransaction set a command
                // timeout here (300, 300 and 10). Every other case leaves the timeout untouched.
                mRoamReader.getConfigurationManager().setCommandTimeout(300);
                mRoamReader.getConfigurationManager().setUserInterfaceOptions(30, LanguageCode.ENGLISH,(byte)numberPage,(byte)0x01, mRoamReaderResponseHandler);
                break;

            case RawCommand:
                // Sends the raw string from the shared internal data as it is, so it must be set
                // before this command.
                mRoamReader.getConfigurationManager().sendRawcommand(receiptDataForCommand.getInternalDataForReader().getRawStr(),mRoamReaderResponseHandler);
                break;

            case RetrieveKSN:
                mRoamReader.getConfigurationManager().retrieveKSN(mRoamReaderResponseHandler);
                break;

            case ConfigureAmountDOLData:
                mRoamReader.getConfigurationManager().setAmountDOL(receiptDataForCommand.getAmountDoList(), mRoamReaderResponseHandler);
                break;

            case ConfigureOnlineDOLData:
                mRoamReader.getConfigurationManager().setOnlineDOL(receiptDataForCommand.getOnlineDOLList(), mRoamReaderResponseHandler);
                break;

            case ConfigureResponseDOLData:
                mRoamReader.getConfigurationManager().setResponseDOL(receiptDataForCommand.getResponseDOLList(), mRoamReaderResponseHandler);
                break;

            case ConfigureContactlessOnlineDOLData:
                // Both contactless DOL cases reuse the online and response lists from the contact
                // cases, so changing either list affects both paths.
                mRoamReader.getConfigurationManager().setContactlessOnlineDOL(receiptDataForCommand.getOnlineDOLList(), mRoamReaderResponseHandler);
                break;

            case ConfigureContactlessResponseDOLData:
                mRoamReader.getConfigurationManager().setContactlessResponseDOL(receiptDataForCommand.getResponseDOLList(), mRoamReaderResponseHandler);
                break;

            case ConfigureContactlessTransaction:
                // Every contactless option here is a fixed literal, not taken from the supplier.
                // Changing contactless behaviour means editing these arguments.
                mRoamReader.getConfigurationManager().configureContactlessTransactionOptions(
                        false, // cancelContactlessTransactionOnError
                        true, // transactionTypePurchaseSupported
                        true, // transactionTypeRefundSupported
                        true, // transactionTypeCashSupported
                        true, // vmt11Supported
                        true, // vmt14Supported
                        true, // cardDecline
                        true, // allowContactTransactionFallback
                        false, //  allowContactOnlyTransactions
                        15000, // transactionTimeout
                        mRoamReaderResponseHandler);
                break;

            case EMVStartTransaction:

                mRoamReader.getConfigurationManager().setCommandTimeout(300);
                // Each EMV command map is built when the command is executed, from the current
                // internal data. Values updated between commands therefore appear in the next map.
                mRoamReader.getTransactionManager().sendCommand(receiptDataForCommand.getInputMapStartTransaction(), mRoamReaderResponseHandler);
                break;

            case EMVTransactionData:

                mRoamReader.getTransactionManager().sendCommand(receiptDataForCommand.getInputMapTransactionData(),mRoamReaderResponseHandler);
                break;

            case EMVCompleteTransaction:
                mRoamReader.getConfigurationManager().setCommandTimeout(10);
                mRoamReader.getTransactionManager().sendCommand(receiptDataForCommand.getCompleteData(),mRoamReaderResponseHandler);
                break;

            case EMVFinalApplicationSelection:
                // The application identifier stored in the internal data is passed on unchecked
                // and may be null if it was never set.
                mRoamReader.getTransactionManager().sendCommand(
                        receiptDataForCommand.getInputMapFinalApplication(
                                receiptDataForCommand.getInternalDataForReader().getApplicationIdentifier()),
                        mRoamReaderResponseHandler);
                break;

            case EMVTransactionStop:
                mRoamReader.getTransactionManager().sendCommand(receiptDataForCommand.getInputMapStop(), mRoamReaderResponseHandler);
                break;

            case WaitForMagneticCardSwipe:
                mRoamReader.getTransactionManager().waitForMagneticCardSwipe(mRoamReaderResponseHandler);
                break;

            case ReadCapabilities:
                mRoamReader.getConfigurationManager().getDeviceCapabilities(mRoamReaderResponseHandler);
                break;

            case EnableContactless:
                mRoamReader.getConfigurationManager().enableContactless(mRoamReaderResponseHandler);
                break;

            case DisableContactless:
                mRoamReader.getConfigurationManager().disableContactless(mRoamReaderResponseHandler);
                break;

            case ReadVersion:
                mRoamReader.getConfigurationManager().readVersion(mRoamReaderResponseHandler);
                break;

            case EnableFirmwareUpdateMode:
                mRoamReader.enableFirmwareUpdateMode(mRoamReaderResponseHandler);
                break;

            case UpdateFirmware:
                // With no path, no request reaches the reader, so the response handler receives
                // nothing for this command.
                String path = receiptDataForCommand.getPathFirmWare();
                if(path != null)
                    mRoamReader.updateFirmware(path, mRoamReaderResponseHandler);
                break;

            case KeyPadControl:
                // PIN/magnetic data must be set first. Its key locator and last four PAN digits go
                // to the keypad prompt along with fixed arguments: English, "00", false and 12800.
                PinCodeMagneticData data = receiptDataForCommand.getInternalDataForReader().getPinCodeMagneticData();

                String last4Pan = data.getLast4Pan();
                String sPIX = data.getKeyLocator();

                mRoamReader.getConfigurationManager().getKeypadControl().promptPinMasterSessionKeyWithEncryptedPAN(
                        LanguageCode.ENGLISH, "00", sPIX, last4Pan, false, 12800, mRoamReaderResponseHandler);
                break;
        }
    }
}

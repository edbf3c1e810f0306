/*
 * Connects a paired Bluetooth card reader through the WisePadController library and turns its
 * listener callbacks into UI text, confirmation dialogs and requests on the host activity, which
 * is a Reader, RegisterReader, GetReader, Return or ActivateReader. Unless hackEnabled,
 * construction creates the controller and opens a device picker. Choosing a device calls
 * startBTv2, the connect callback asks for device info, and that info leads either to checkCard or
 * to KSN delivery. A chip card runs the EMV flow, whose online or batch TLV is parsed into the
 * shared map; a swiped card builds its own track map. The flags skipResult and skipFlagSet make
 * later callbacks do nothing once a flow has ended.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.adapter.ArrayAdapterBaseFonts;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogList;
import com.renmelio.gui.RoamPanDialog;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;
import com.bbpos.wisepad.WisePadController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

import sasc.emv.EMVUtil;

/**
 * Implements ControllerPrototype for this reader. The inner listener class holds most of the flow
 * and reads and writes the outer fields directly, so those fields act as state shared between
 * device callbacks and the host's calls into sendOnlineResult and executePaymentrequest.
 */
public class ControllerWisePad extends ControllerPrototype {

    /**
     * Created in the constructor, except when hackEnabled is set and Reader.type is not 2.
     * stopDevice sets it to null, and startDevice does not create it again; most entry points
     * check it for null before use.
     */
    private WisePadController wisePadController;
    /**
     * Passed to the controller and also called directly by sendOnlineResult, which uses it to
     * inject an APPROVED result.
     */
    private MyWisePadControllerListener listener;
    /**
     * Rebuilt each time a confirmation dialog is prepared, so it always holds the action for the
     * most recent dialog; that action reads the shared map when it runs.
     */
    private Runnable onOk;
    /**
     * Set only in the non-hack constructor branch, so it stays null when hackEnabled is true. It
     * is given as the cancel action to every BasicDialogCart built here.
     */
    private Runnable onCancel;
    /**
     * Set only by setContext, which stores it only for the five activity types it checks; for any
     * other Activity it stays null.
     */
    private Activity context;
    /**
     * Bound to the main looper, so text posted through it is applied on the UI thread whichever
     * thread delivered the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Hex TLV from onReturnBatchData. Nothing here clears it or tlvOnlineData, so both keep their
     * values across startDevice restarts.
     */
    private String tlvBatchData = null;
    private String tlvOnlineData = null;
    /**
     * Extra fields from the host, merged into the final chip-card map in
     * onReturnTransactionResult; those keys overwrite values parsed from TLV.
     */
    private HashMap<String, String> trInfo = null;
    private static final String TAG = "WPv2";
    /**
     * Set only by sendOnlineResult for an "ff" response. The next onReturnTransactionResult then
     * sets skipResult.
     */
    private boolean skipFlagSet = false;
    /**
     * Once true, the listener callbacks that check it do nothing. It is also set when no EMV
     * application is offered and when the amount is refused.
     */
    private boolean skipResult = false;
    private boolean isBatteryLowWarningSnown = false;
    private boolean btIsConnected = false;
    /**
     * Reset to true by startDevice and set to false when the online-request or batch-data callback
     * arrives, even when skipResult is set.
     */
    private boolean isBeforeSendingOnlineResult = true;
    private boolean isEmvSwipe = false;
    private boolean isTransCancalable = false;
    /**
     * Card map shared by the EMV callbacks, sendOnlineResult, executePaymentrequest and the
     * reverse request. executePaymentrequest reads it without a null check, so an EMV callback
     * must fill it before that call.
     */
    private HashMap<String,String> map = null;
    /**
     * True only when the host is a Reader and Reader.type is 1 or 2. Construction then shows a
     * RoamPanDialog and skips Bluetooth device selection.
     */
    boolean hackEnabled = false;
    /**
     * From tag 4F of the online TLV; copied into the final map as AppId when not null.
     */
    private String appId = null;
    /**
     * Taken from tag 50, or from tag 9F12 passed through Util.decodeHolderName when tag 50 is
     * missing; copied into the final map as AppLabel.
     */
    private String appLabel = null;
    /**
     * Starts true for every card-check result and becomes false only for MCR and TRACK2_ONLY
     * swipes.
     */
    public boolean isChipCard = true;
    private Dialog dialog;

    /**
     * Display strings for cardDialog. executePaymentrequest fills them from the shared map and the
     * Reader's amount fields.
     */
    private String owner_common = "";
    private String expDate_common = "";
    private String card_common = "";
    private String sum_common = "";
    /**
     * Kept in a field so that onCancel can dismiss it; only executePaymentrequest assigns it.
     */
    private BasicDialogCart cardDialog;


    /**
     * Flag resets come first, and setContext must run before anything reads the context field,
     * because addText and the runnables depend on it.
     */
    public ControllerWisePad(Activity context){
        btIsConnected = false;
        skipFlagSet = false;
        skipResult = false;
        isBatteryLowWarningSnown = false;
        isTransCancalable = false;
        setContext(context);

        if (context!=null)
        {
            // Reader.type is a static on Reader, so the value read here is the one set when this
            // controller is built.
            if (context instanceof Reader
                    && (Reader.type == 2 || Reader.type == 1 )
                    )
            {
                hackEnabled = true;
            }
        }

        if (hackEnabled)
        {
            //WPv2
            if (Reader.type == 2) {
                listener = new MyWisePadControllerListener();
                wisePadController = new WisePadController(context,listener);
            }

            // Gets this controller as an argument; panDiscovered is the public method that accepts
            // a card number for sending.
            RoamPanDialog panDialog = new RoamPanDialog(context,this);
            panDialog.show();

        }else
        {
            // Standard path: build the controller, clear trInfo and set Config.cardType to -1.
            // onReturnCheckCardResult sets cardType to 0 for a chip, and the chip-card block of
            // onReturnTransactionResult checks for that value.
            listener = new MyWisePadControllerListener();
            wisePadController = new WisePadController(context,listener);
            trInfo = null;
            com.renmelio.acquiring.core.Config.cardType= -1;

            // Closes over the constructor argument rather than the field. It dismisses the payment
            // dialog, sets result code 105 and finishes the activity.
            onCancel = new Runnable() {
                @Override
                public void run() {
                    if (cardDialog != null)
                    {
                        cardDialog.dismiss();
                    }
                    context.setResult(105);
                    context.finish();
                }
            };


            // The status text is set before startDevice so that it shows while the device picker
            // opens.
            addText(context.getString(R.string.wisepad_search_device));
            startDevice();

        }



    }

    /**
     * The casts do not change the stored type. Any Activity other than these five leaves the field
     * as it was, which is null during construction.
     */
    @Override
    protected void setContext(Activity context){
        if(context instanceof Reader){
            this.context = (Reader)context;
        }else if(context instanceof RegisterReader){
            this.context = (RegisterReader)context;
        }else if(context instanceof GetReader){
            this.context = (GetReader)context;
        }else if(context instanceof Return){
            this.context = (Return)context;
        }else if(context instanceof
                ActivateReader){
            this.context = (ActivateReader)context;
        }
    }

    /**
     * timeout and amount are ignored. The amount reaches the device later, when it calls
     * onRequestSetAmount, and comes from the activity's own fields.
     */
    @Override
    protected void getCardData(int timeout, long amount) {
        if (wisePadController!=null)
            wisePadController.checkCard();
    }

    @Override
    protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {

    }

    /**
     * The KSN comes back through onReturnDeviceInfo, which passes it to putKsn on RegisterReader
     * or GetReader. For Reader and Return, the same callback starts checkCard instead.
     */
    @Override
    protected void getKsn() {
        if (wisePadController!=null) {
            wisePadController.getDeviceInfo();
        }
    }

    @Override
    protected void getVersion() {

    }

    @Override
    protected void stopDevice() {
        // Any exception from cancel or stop is swallowed, so the controller and listener
        // references are always cleared afterwards.
        try {
            if (wisePadController!=null)
            {
                wisePadController.cancelCheckCard();
                wisePadController.stopBTv2();
            }
        }catch (Exception ex){}



        wisePadController = null;
        listener = null;

    }

    /**
     * Also used as a restart after unreadable EMV data. It resets the per-transaction flags and
     * opens the device picker again; the TLV fields keep their values.
     */
    @Override
    protected void startDevice() {
        isBeforeSendingOnlineResult = true;
        isEmvSwipe = false;
        selectBTDevice();
    }

    @Override
    protected void readAgain() {

    }

    @Override
    protected void setIsAlive(boolean result) {
    }

    @Override
    public void setCallback(ResponseController responseController) {

    }

    /**
     * Listener callbacks may arrive off the UI thread, so every branch posts through
     * runOnUiThread. The RegisterReader, GetReader and Return branches set the text on the
     * activity's pd and swallow any exception from it. A context of any other type shows nothing.
     */
    private void addText(String text){
        if(context instanceof Reader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Reader)context).addText(t);
                }
            });

        }else if(context instanceof RegisterReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((RegisterReader)context).pd.setMessage(t);
                    }catch(Exception ex){}
                }
            });

        }else if(context instanceof GetReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((GetReader)context).pd.setMessage(t);
                    }catch(Exception ex){}
                }
            });
        }else if(context instanceof Return){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((Return)context).pd.setMessage(t);
                    }catch(Exception ex){}
                }
            });
        }else if(context instanceof ActivateReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ActivateReader)context).status.setText(t);
                }
            });
        }
    }

    /**
     * The result depends on the activity. A Reader gets an error dialog that finishes the
     * activity. RegisterReader, GetReader and Return dismiss pd and show the error without
     * finishing. ActivateReader only has its status text replaced.
     */
    private void addErrorText(String text)
    {
        if(context instanceof Reader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InternetReader.showBasicError(context, t, new Runnable() {
                        @Override
                        public void run() {
                            context.finish();
                        }
                    });
                }
            });

        }else if(context instanceof RegisterReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((RegisterReader)context).pd.dismiss();
                        InternetReader.showBasicError(context, t);
                    }catch(Exception ex){}
                }
            });

        }else if(context instanceof GetReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((GetReader)context).pd.dismiss();
                        InternetReader.showBasicError(context, t);
                    }catch(Exception ex){}
                }
            });
        }else if(context instanceof Return){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        ((Return)context).pd.dismiss();
                        InternetReader.showBasicError(context, t);
                    }catch(Exception ex){}
                }
            });
        }else if(context instanceof ActivateReader){
            final String t = text;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ActivateReader)context).status.setText(t);
                }
            });
        }
    }

    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void selectBTDevice()
    {
        CustomLog.d(TAG,"selectBTDevice()");
        // getBondedDevices returns a Set, whose toArray gives Object[]; the loop copies it into a
        // typed array so that a clicked index can be used directly.
        Object[] pairedObjects = BluetoothAdapter.getDefaultAdapter().getBondedDevices().toArray();
        final BluetoothDevice[] pairedDevices = new BluetoothDevice[pairedObjects.length];
        for (int i = 0; i < pairedObjects.length; i++) {
            pairedDevices[i] = (BluetoothDevice) pairedObjects[i];
        }


        // With no bonded devices, the else branch shows an error and finishes the activity.
        if (pairedDevices.length > 0)
        {
            ArrayList<String> deviceNames = new ArrayList<>();
            final ArrayAdapter<String> mArrayAdapter = new ArrayAdapterBaseFonts<String>(context, android.R.layout.simple_list_item_1);

            // Names are added in the same order as pairedDevices, so list position i in the click
            // handler refers to pairedDevices[i].
            for (int i = 0; i < pairedDevices.length; i++) {
                mArrayAdapter.add(pairedDevices[i].getName());
                deviceNames.add(pairedDevices[i].getName());
            }

            final BasicDialogList basicDialogList = new BasicDialogList(context, deviceNames, null);
            basicDialogList.setTitle(context.getString(R.string.wisepad_select_device));

            AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CustomLog.d(TAG,"selectBTDevice() - item clicked : "+pairedDevices[i].getName());


                    // The connection result arrives asynchronously: onBTv2Connected on success,
                    // onBTv2DeviceNotFound on failure.
                    wisePadController.startBTv2(pairedDevices[i]);
                    CustomLog.d(TAG,"selectBTDevice() - wisePadController.startBTv2()");

                    basicDialogList.dismiss();
                    addText(context.getString(R.string.get_params));

                }
            };
            basicDialogList.setOnItemClickListener(clickListener);

            // Closes any dialog already held in the dialog field before the picker is shown.
            dismissDialog();
            basicDialogList.show();

        }else
        {
            InternetReader.showBasicError(context, context.getString(R.string.wisepad_no_device),
                    new Runnable() {
                        @Override
                        public void run() {
                            context.finish();
                        }
                    });
        }
    }

    /**
     * Takes the host's response and passes it on to the device. A null trInfo argument leaves the
     * stored trInfo unchanged.
     */
    public void sendOnlineResult(final String result,String hrc, HashMap<String, String> trInfo){
        if (trInfo != null)
        {
            this.trInfo = trInfo;
        }

        // Posted to the main handler; addText switches to the UI thread as well.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Config.isDebug && Config.isDetailedInfo) {
                    addText(context.getString(R.string.emv_data_)+result);
                } else {

                    addText(context.getString(R.string.data_handling));
                }
            }
        });
        String total = result;
        boolean needAddition = true;
        if (result != null)
        {
            String lowCase = result.toLowerCase();




            Map<String,String> tags = null;

            try {
                // If parsing fails, tags stays null, needAddition stays true, and an 8A tag is
                // added.
                tags = TagUtils.parseTags(lowCase);
            }catch (Exception ex){
                //do nothing
            }

            // the host response already carries tag 8A
            if (tags!=null)
            {
                for (Map.Entry<String, String> entry : tags.entrySet())
                {
                    // In EMV, tag 8A is the authorisation response code. Finding it in the
                    // response means the device is sent the response unchanged.
                    if ("8a".equalsIgnoreCase(entry.getKey()))
                    {
                        needAddition = false;
                    }
                }
            }
        }

        // The "ff" response never reaches the device. skipFlagSet is set, and APPROVED is fed
        // straight into the listener. That call is handled in full and then sets skipResult, so
        // later transaction callbacks from the device are ignored.
        if ("ff".equalsIgnoreCase(result))
        {
            WisePadController.TransactionResult res = WisePadController.TransactionResult.APPROVED;
            skipFlagSet = true;
            listener.onReturnTransactionResult(res);
        }else
        {

            if (wisePadController != null) {
                if (needAddition)
                {
                    // Builds tag 8A with length byte 02 followed by the hex of hrc. For example,
                    // hrc "00" gives bytes 0x30 0x30, hex "3030" and a total of "8A023030" plus
                    // the result. The fixed length 02 matches a two-character hrc.
                    String hex = null;
                    if (hrc != null) {
                        hex = asHex(hrc.getBytes());
                        CustomLog.d(TAG, "hex = " + hex);
                    }
                    if (hex != null) {
                        total = "8A02" + hex + result;
                        CustomLog.d(TAG, " sendOnlineResult = " + total);
                    }
                }
                wisePadController.sendOnlineProcessResult(total);
            }
        }

    }

    /**
     * Two lowercase hex digits per byte. Masking with 255 turns a negative byte into its unsigned
     * value, so -1 gives "ff", and values under 16 get a leading zero, so 10 gives "0a".
     */
    public String asHex( byte[] buf ){
        final StringBuffer strbuf = new StringBuffer(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            if ((buf[i] & 255) < 16) {
                strbuf.append("0");
            }
            strbuf.append(Long.toString(buf[i] & 255, 16));
        }
        return strbuf.toString();
    }

    /**
     * Sends only the card number. With Reader.type 1 it goes straight to the Reader. With type 2 a
     * connectivity check comes first and a network error is shown on failure. Any other context or
     * type does nothing.
     */
    public void panDiscovered(String pan)
    {
        HashMap<String,  String> map = new HashMap<>();
        map.put("CardNumber", pan);

        if (context instanceof Reader && Reader.type == 1)
        {
            ((Reader)context).sendData(map);
        }else if (context instanceof Reader && Reader.type == 2)
        {
            if (InternetReader.checkConnection(context)) {
                addText(context.getString(R.string.emv_online_auth));
                ((Reader)context).sendData(map);
            } else {
                InternetReader.showNetworkError(context);
            }

        }

    }

    /**
     * Merges the parser response into the shared map and shows a payment confirmation. Values
     * already in map win; only missing or null keys are taken from map_parser.
     */
    public void executePaymentrequest(HashMap<String,String> map_parser)
    {
        //Show Dialog

        if (map.get("Owner") == null)
        {

            map.put("Owner",map_parser.get("Owner"));
        }
        if (map.get("CardNumber") == null)
        {

            map.put("CardNumber",map_parser.get("CardNumber"));
        }
        if (map.get("ExpDate") == null)
        {
            map.put("ExpDate",map_parser.get("ExpDate"));
        }
        if (map.get("TypeCard") == null)
        {
            map.put("TypeCard",map_parser.get("TypeCard"));
        }




        // context is cast to Reader here, so this method needs a Reader host. Any exception stops
        // the remaining assignments and leaves the display strings as they were.
        try {
            this.owner_common = map.get("Owner");

            // The expiry is built as Month, a slash, then Year, with missing parts left out: only
            // Month "03" gives "03/", and neither part gives "/".
            String m = map.get("Month");
            if (m!=null)
                expDate_common = m+"/";
            else
                expDate_common = "/";

            String y = map.get("Year");

            if (y!=null)
                expDate_common+= y;


            if (((Reader)context).summRub != null) {

                sum_common =((Reader)context).summRub;
            } else {
                sum_common = "0";
            }
            // Kopecks are added only when non-empty. For example summRub "100", summCop "50" and
            // currency name "RUB" give "100.50 RUB".
            if (((Reader)context).summCop != null && ((Reader)context).summCop.length()>0) {
                sum_common +=".";
                sum_common+=(((Reader)context).summCop + " " + Config.currency.getName());
            } else {
                sum_common +=( " " + Config.currency.getName());
            }

            card_common = map.get("CardNumber");
        }catch (Exception ex)
        {
            //do nothing

        }


        // Connectivity is checked when OK is pressed, not now, and the request sends whatever the
        // shared map holds at that moment.
        onOk = new Runnable() {
            @Override
            public void run() {
                if (InternetReader.checkConnection(context)) {
                    ((Reader)context).sendReaderRequest(map);
                } else {
                    InternetReader.showNetworkError(context);
                }
            }
        };

        // With no card number, no dialog is shown and nothing is sent.
        if (card_common!=null)
        {
            // The dialog must be created on the UI thread. It is stored in cardDialog so that
            // onCancel can dismiss it.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cardDialog = new BasicDialogCart(
                            context,
                            owner_common,
                            expDate_common,
                            card_common,
                            sum_common,
                            onOk,
                            onCancel
                    );
                    cardDialog.show();

                }
            });
        }
    }

    /**
     * Receives every WisePadController event. Most flow callbacks first check skipResult so that
     * nothing more happens after a flow has ended. Empty overrides ignore their events.
     */
    class MyWisePadControllerListener implements WisePadController.WisePadControllerListener{

        /**
         * The device's request for online authorisation, carrying hex TLV. The tags give appId and
         * appLabel, and the whole TLV is parsed into the shared map. Reader.type and the activity
         * type then decide whether to send a parser request or to show a return confirmation.
         */
        @Override
        public void onRequestOnlineProcess(String tlv) {
            // Cleared before the skip check, so it changes even for ignored callbacks.
            isBeforeSendingOnlineResult = false;
            if(!skipResult) {
                CustomLog.d(TAG, "8. onRequestOnlineProcess() = " + tlv);
                tlvOnlineData = tlv;
                if (tlvOnlineData != null) {
                    try {

                        if (tlvOnlineData != null) {

                            Map<String, String> outTags = null;

                            try {
                                // Parse failures are swallowed, and then appId and appLabel keep
                                // their earlier values.
                                outTags = TagUtils.parseTags(tlvOnlineData);
                            } catch (Exception ex) {
                                //do nothing
                            }

                            if (outTags != null) {
                                appId = outTags.get("4F");

                                try {
                                    appLabel = outTags.get("50");
                                    if (appLabel == null)
                                    {
                                        appLabel = Util.decodeHolderName(outTags.get("9F12"));
                                    }
                                } catch (Exception e) {
                                    //do nothing
                                }
                            }
                        }

                        // If conversion or parsing throws, the field map keeps any earlier value,
                        // and that earlier map is used below.
                        byte [] arr = StringUtils.hexStringToByteArray(tlvOnlineData);
                        map = EMVUtil.parseAppRecord(arr);
                    } catch (Exception e) {
                        //do nothing
                    }

                    if (map !=  null) {
                        // Data is set to null, and the raw TLV is kept under "tlv" for the later
                        // request.
                        map.put("Data", null);
                        map.put("tlv", tlvOnlineData);


                        // With Reader.type 0 and a Reader, the map goes to the parser with reader
                        // info marked WISE_PAD. The info is stored in the inherited
                        // readerInformationData field.
                        if (Reader.type == 0 && context instanceof Reader) {
                            readerInformationData = new ReaderInformationData(null, ReaderType.WISE_PAD);
                            ((Reader)context).sendParserRequest(map, readerInformationData);
                            addText(context.getString(R.string.emv_online_auth));
                        } else if (Reader.type == 2 && context instanceof  Return)
                        {
                            addText(context.getString(R.string.emv_return_request));
                            try {
                                ((Return)context).pd.dismiss();
                            } catch (Exception e) {
                            }
                            String owner = "";
                            String expDate = "";
                            String card = "";
                            String sum = "";
                            try {
                                owner = (String) map.get("Owner");

                                String m = (String) map.get("Month");
                                if (m!=null)
                                    expDate = m+"/";
                                else
                                    expDate = "/";

                                String y = (String) map.get("Year");

                                if (y!=null)
                                    expDate+= y;


                                // The amount is cashbackAmount, or "0" when null, plus the
                                // currency name; for example "250" and "RUB" give "250 RUB".
                                if (((Return)context).cashbackAmount != null) {
                                    sum = ((Return)context).cashbackAmount;
                                } else {
                                    sum = "0";
                                }
                                sum += " " + Config.currency.getName();


                                card = (String) map.get("CardNumber");
                            } catch (Exception ex)
                            {
                                //do nothing

                            }

                            // Replaces onOk. Pressing OK checks connectivity, then sends the
                            // shared map as a return request.
                            onOk = new Runnable() {
                                @Override
                                public void run() {
                                    if (InternetReader.checkConnection(context)) {
                                        ((Return)context).sendReturnRequest(map);
                                    } else {
                                        InternetReader.showNetworkError(context);
                                    }
                                }
                            };

                            // Kept in a local variable, so it is not the cardDialog that onCancel
                            // dismisses.
                            BasicDialogCart dialog = new BasicDialogCart(
                                    context,
                                    owner,
                                    expDate,
                                    card,
                                    sum,
                                    onOk,
                                    onCancel
                            );
                            dialog.show();

                        }
                    } else {
                        // An unparsable TLV restarts device selection through startDevice.
                        addText(context.getString(R.string.emv_error_data));
                        startDevice();
                    }
                }
            }
        }

        /**
         * The device's batch data at the end of the EMV flow. It is acted on only when no online
         * TLV has ever arrived, which is the offline path, and then it drives the same parser or
         * return flow as the online request.
         */
        @Override
        public void onReturnBatchData(String tlv) {
            isBeforeSendingOnlineResult = false;
            if (!skipResult) {
                CustomLog.d(TAG, "9. onReturnBatchData() = " + tlv);
                tlvBatchData = tlv;
                // Because tlvOnlineData is never cleared, after one online transaction this branch
                // is skipped on later ones handled by the same controller.
                if (tlvOnlineData == null && tlvBatchData != null) {
                    try {
                        byte [] arr = StringUtils.hexStringToByteArray(tlvBatchData);
                        map = EMVUtil.parseAppRecord(arr);
                    } catch (Exception e) {
                        //do nothing
                    }

                    if (map != null) {
                        map.put("Data", null);
                        map.put("tlv", tlvBatchData);

                        if (Reader.type == 0 && context instanceof Reader) {
                            readerInformationData = new ReaderInformationData(null, ReaderType.WISE_PAD);
                            ((Reader)context).sendParserRequest(map, readerInformationData);
                            addText(context.getString(R.string.emv_online_auth));
                        } else if (Reader.type == 2 && context instanceof Return)
                        {
                            addText(context.getString(R.string.emv_return_request));
                            try {
                                ((Return)context).pd.dismiss();
                            } catch (Exception e) {
                            }
                            String owner = "";
                            String expDate = "";
                            String card = "";
                            String sum = "";
                            try {
                                owner = (String) map.get("Owner");

                                String m = (String) map.get("Month");
                                if (m!=null)
                                    expDate = m+"/";
                                else
                                    expDate = "/";

                                String y = (String) map.get("Year");

                                if (y!=null)
                                    expDate+= y;

                                if (((Return)context).cashbackAmount != null) {
                                    sum = ((Return)context).cashbackAmount;
                                } else {
                                    sum = "0";
                                }
                                sum += " " + Config.currency.getName();

                                card = (String) map.get("CardNumber");
                            } catch (Exception ex)
                            {
                                //do nothing
                            }

                            onOk = new Runnable() {
                                @Override
                                public void run() {
                                    if (InternetReader.checkConnection(context)) {
                                        ((Return)context).sendReturnRequest(map);
                                    } else {
                                        InternetReader.showNetworkError(context);
                                    }
                                }
                            };

                            // Unlike the online path, the dialog is shown only when a card number
                            // was parsed, and a null map causes no restart.
                            if (card != null) {
                                BasicDialogCart dialog = new BasicDialogCart(
                                        context,
                                        owner,
                                        expDate,
                                        card,
                                        sum,
                                        onOk,
                                        onCancel
                                );
                                dialog.show();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestTerminalTime() {

        }

        @Override
        public void onBatteryLow(WisePadController.BatteryStatus batteryStatus) {
            CustomLog.d(TAG,"onBatteryLow()");
        }

        @Override
        public void onAudioDeviceNotFound() {
        }

        /**
         * Chooses the EMV application. A single entry is selected automatically. Several entries
         * are shown in a list whose clicked position is passed as the index. A null or empty list
         * ends the flow with an error, result code 105 and skipResult.
         */
        @Override
        public void onRequestSelectApplication(ArrayList<String> appList) {
            if (!skipResult) {
                CustomLog.d(TAG, "4. onRequestSelectApplication()");
                if (appList != null && appList.size() == 1) {
                    wisePadController.selectApplication(0);
                } else if (appList != null && appList.size() > 1) {
                    final BasicDialogList basicDialogList = new BasicDialogList(context, appList, null);
                    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            wisePadController.selectApplication(i);
                            basicDialogList.dismiss();
                        }
                    };
                    basicDialogList.setOnItemClickListener(clickListener);

                    basicDialogList.show();
                } else {
                    InternetReader.showBasicError(context, context.getString(R.string.error_code),
                            new Runnable() {
                                @Override
                                public void run() {
                                    context.setResult(105);
                                    context.finish();
                                }
                            });
                    skipResult = true;
                }
            }
        }

        /**
         * The PIN is entered on the device itself; only a prompt is shown here.
         */
        @Override
        public void onRequestPinEntry() {
            if (!skipResult) {
                CustomLog.d(TAG, "5. onRequestPinEntry()");
                addText(context.getString(R.string.enter_pin));
            }
        }

        /**
         * The final confirmation is always answered true, with no user step.
         */
        @Override
        public void onRequestFinalConfirm() {
            if (!skipResult) {
                CustomLog.d(TAG, "6. onRequestFinalConfirm() ");
                wisePadController.sendFinalConfirmResult(true);
            }
        }

        /**
         * Always reports the server as reachable, and does so even when skipResult is set.
         */
        @Override
        public void onRequestCheckServerConnectivity() {
            CustomLog.d(TAG,"7. onRequestCheckServerConnectivity()");
            wisePadController.sendServerConnectivity(true);
        }

        @Override
        public void onRequestAdviceProcess(String s) {
        }

        @Override
        public void onRequestReferProcess(String referData) {
        }

        @Override
        public void onRequestPrinterData(int index, boolean isReprint) {
        }

        /**
         * Handles the card-check outcome. A chip card starts EMV or asks for device info,
         * depending on Reader.type and the host. A swipe is checked and sent as track data.
         * NOT_ICC and BAD_SWIPE only update the text, and NONE does nothing.
         */
        @Override
        public void onReturnCheckCardResult(WisePadController.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
            CustomLog.d(TAG,"onReturnCheckCardResult() - "+decodeData);


            isChipCard = true;
            if (checkCardResult == WisePadController.CheckCardResult.NONE) {
            } else if (checkCardResult == WisePadController.CheckCardResult.ICC) {
                setInteractionType(CardInteractionType.ICC);
                // cardType 0 marks a chip card; onReturnTransactionResult rebuilds the map from
                // TLV only when it sees this value.
                com.renmelio.acquiring.core.Config.cardType = 0;
                isEmvSwipe = true;

                addText(context.getString(R.string.collect_data));

                // EMV starts only for Reader.type 0 with a Reader, and for type 2 with a Return.
                // The other branches call getDeviceInfo, and for a Reader or Return host
                // onReturnDeviceInfo then calls checkCard again.
                if(Reader.type==0 && context instanceof Reader)
                {
                    if (wisePadController!=null) {
                        wisePadController.startEmv(WisePadController.EmvOption.START);
                    }
                }else if (Reader.type == 2 && context instanceof Reader){

                    if (wisePadController!=null) {
                        wisePadController.getDeviceInfo();
                    }
                }else if (Reader.type == 2 && context instanceof Return){

                    if (wisePadController!=null) {
                        wisePadController.startEmv(WisePadController.EmvOption.START);
                    }
                }
                else {
                    if (wisePadController!=null) {
                        wisePadController.getDeviceInfo();
                    }
                }


            } else if (checkCardResult == WisePadController.CheckCardResult.NOT_ICC) {
                // No retry is requested here, so the flow waits on this text.
                addText(context.getString(R.string.unsupported_card));
            } else if (checkCardResult == WisePadController.CheckCardResult.BAD_SWIPE) {
                addText(context.getString(R.string.swipe_card_or_put_emv));
            } else if (checkCardResult == WisePadController.CheckCardResult.MCR || checkCardResult == WisePadController.CheckCardResult.TRACK2_ONLY ) {
                setInteractionType(CardInteractionType.SWIPED);
                isChipCard = false;
                // Keys are read from the library's decoded swipe data; missing keys give null.
                String formatID = decodeData.get("formatID");
                String maskedPAN = decodeData.get("maskedPAN");
                String expiryDate = decodeData.get("expiryDate");
                String cardHolderName = decodeData.get("cardholderName");
                String ksn = decodeData.get("ksn");
                String serviceCode = decodeData.get("serviceCode");
                String track1Length = decodeData.get("track1Length");
                String track2Length = decodeData.get("track2Length");
                String track3Length = decodeData.get("track3Length");
                String encTracks = decodeData.get("encTracks");
                String encTrack1 = decodeData.get("encTrack1");
                String encTrack2 = decodeData.get("encTrack2");
                String encTrack3 = decodeData.get("encTrack3");
                String partialTrack = decodeData.get("partialTrack");

                String error = null;

                // Only the first failing check sets the error, and all checks give the same
                // message. At least one of encTrack1 and encTrack2 must be present.
                if (maskedPAN == null || maskedPAN.length()<1) error = context.getString(R.string.emv_error_data);
                else if (expiryDate == null || expiryDate.length()<1) error = context.getString(R.string.emv_error_data);
                else if (cardHolderName == null || cardHolderName.length()<1) error = context.getString(R.string.emv_error_data);
                else if (ksn == null || ksn.length()<1) error = context.getString(R.string.emv_error_data);
                else if (encTrack1 == null && encTrack2 == null) error = context.getString(R.string.emv_error_data);


                if (error != null)
                {
                    // Shows the error and calls checkCard again, so a bad swipe leads straight to
                    // a new read.
                    addText(error+context.getString(R.string.emv_error_try_again));
                    wisePadController.checkCard();
                }else {

                    // The expiry is read as year then month: month is the last two characters and
                    // year the first two. If the string is too short, substring throws and the
                    // "00" defaults stay.
                    String month = "00";
                    String year = "00";

                    try {
                        month = expiryDate.substring(expiryDate.length() - 2, expiryDate.length());
                        year = expiryDate.substring(0, 2);
                    } catch (Exception ex) {

                    }

                    String nameResult = "";

                    // track name is "SURNAME/NAME", shown as "NAME SURNAME"
                    if (cardHolderName != null) {
                        try {
                            cardHolderName = cardHolderName.trim();
                            int slashIndex = cardHolderName.indexOf('/');
                            if (slashIndex > -1) {
                                String name = cardHolderName.substring(slashIndex + 1, cardHolderName.length());
                                String surname = cardHolderName.substring(0, slashIndex);
                                nameResult = name + " " + surname;
                            } else {
                                nameResult = cardHolderName;
                            }
                        } catch (Exception ex) {
                        }
                    }

                    // Validation above guarantees a non-empty PAN. If masking throws, the PAN is
                    // kept as the device gave it.
                    if (maskedPAN.length() > 0) {
                        try {
                            maskedPAN= Util.getCardMask(maskedPAN,true);
                        } catch (Exception e) {

                        }
                    }

                    // Builds track1, then ";", then track2, leaving out any part that is null. For
                    // example, only encTrack2 "AB12" gives ";AB12", and TrackLen is then "5".
                    String data = ";";
                    if (encTrack1!=null)
                    {
                        data = encTrack1+data;
                    }
                    if (encTrack2!=null)
                    {
                        data = data+encTrack2;
                    }

                    // This local map hides the field, so swipe data never reaches the shared map
                    // used for reversal.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("CardNumber", maskedPAN);
                    map.put("Month", month);
                    map.put("Year", year);
                    map.put("Owner", nameResult);
                    map.put("Data", data);
                    map.put("EncryptedTrack", data);
                    map.put("TrackLen", Integer.toString(data.length()));
                    map.put("KSN",ksn);

                    // A Reader gets the data at once, an ActivateReader receives it as a set
                    // request, and a Return sends a return request after a connectivity check,
                    // with no confirmation dialog.
                    if (context instanceof Reader) {
                        ((Reader)context).sendData(map);
                    }
                    else if (context instanceof  ActivateReader)
                    {
                        map.put("Data", data);
                        ((ActivateReader)context).sendSetRequest(map);
                    }else if (context instanceof  Return)
                    {
                        addText("MAGNETIC CARD");
                        String sum = "0";
                        if (((Return)context).cashbackAmount != null) {
                            sum = ((Return)context).cashbackAmount;
                        }
                        sum+=" "+ Config.currency.getName();

                        if (InternetReader.checkConnection(context)) {
                            ((Return)context).sendReturnRequest(map);
                        } else {
                            InternetReader.showNetworkError(context);
                        }
                    }
                }
            }
        }

        @Override
        public void onReturnEncryptDataResult(String s, String s1) {
            CustomLog.d(TAG,"onReturnEncryptDataResult() ");
        }

        /**
         * Both Bluetooth connect callbacks continue the flow through getDeviceInfo.
         */
        @Override
        public void onBTv4Connected() {
            CustomLog.d(TAG,"onBTv4Connected() ");
            wisePadController.getDeviceInfo();
        }

        @Override
        public void onReturnTransactionLog(String s) {
        }

        @Override
        public void onReturnDisableInputAmountResult(boolean b) {
        }

        @Override
        public void onReturnPrinterResult(WisePadController.PrinterResult printerResult) {
        }

        @Override
        public void onError(WisePadController.Error error) {
        }

        @Override
        public void onWaitingForCard() {
            CustomLog.d(TAG,"onWaitingForCard()");
            // Prompts for a card; the card-check result arrives in onReturnCheckCardResult.
            addText(context.getString(R.string.swipe_card_or_put_emv));
        }

        @Override
        public void onPrinterOperataionEnd() {
        }

        @Override
        public void onReturnCancelCheckCardResult(boolean b) {
        }

        /**
         * Asking for device info here moves the flow on to the battery check and then checkCard or
         * KSN delivery.
         */
        @Override
        public void onBTv2Connected(BluetoothDevice bluetoothDevice){
            CustomLog.d(TAG,"onBTv2Connected : "+bluetoothDevice.getName());
            addText("Connected to: " + bluetoothDevice.getAddress());
            wisePadController.getDeviceInfo();
        }

        @Override
        public void onBTv2Detected() {
            CustomLog.d(TAG,"onBTv2Detected()");
        }

        @Override
        public void onReturnPhoneNumber(WisePadController.PhoneEntryResult phoneEntryResult, String s) {
        }

        @Override
        public void onReturnStartEmvResult(WisePadController.StartEmvResult startEmvResult, String s) {
        }

        @Override
        public void onReturnReversalData(String s) {
        }

        /**
         * Checks the battery, stores the firmware version, then either starts card checking for a
         * Reader or Return, or hands the KSN values to RegisterReader or GetReader.
         */
        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData)
        {
            CustomLog.d(TAG,"onReturnDeviceInfo() - "+deviceInfoData.toString());

            // A missing or unparsable percentage leaves battery at 0, which takes the low-battery
            // branch.
            int battery = 0;
            String result =  deviceInfoData.get("batteryPercentage");

            if (result != null)
            {
                try {
                    battery = Integer.parseInt(result);
                }catch (Exception ex){}
            }


            // Only a level above 5 continues: 6 proceeds, while 5 or less shows the error and
            // finishes the activity.
            if (battery > 5)
            {

                String versionFW = Util.getParametersVersionBBPOS(deviceInfoData);
                Util.saveVersionFW(context,versionFW);


                if (context instanceof  Reader || context instanceof Return ) {
                    if (wisePadController!=null) {

                        if (context instanceof  Reader) {
                            ((Reader)context).setChargeLevel(battery);
                        }

                        // Blocks the calling thread for one second before card checking starts.
                        SystemClock.sleep(1000);
                        wisePadController.checkCard();
                    }
                }else {
                    // emvKsn falls back to pinKsn when empty, and trackKsn falls back to that
                    // result. An ActivateReader host gets neither.
                    String ksn = deviceInfoData.get("emvKsn");
                    String trackKsn = deviceInfoData.get("trackKsn");
                    if (ksn== null || ksn.length()<1) ksn = deviceInfoData.get("pinKsn");
                    if (trackKsn== null || trackKsn.length()<1) trackKsn = ksn;
                    if (context instanceof RegisterReader) ((RegisterReader) context).putKsn(trackKsn, ksn,null);
                    else if (context instanceof GetReader) ((GetReader) context).putKsn(trackKsn, ksn,null);
                }
            }else
            {
                String msg = "Кардридер разряжен, подключите зарядное устройство";
                InternetReader.showBasicError(context,msg,new Runnable() {
                    @Override
                    public void run() {
                        context.finish();
                    }
                });
            }
        }

        /**
         * Final EMV outcome. It is skipped after an "ff" result or a refused amount. Otherwise it
         * records the result name, handles blocked cards, may send a reversal, and for chip cards
         * rebuilds the map from TLV and sends it to the Reader.
         */
        @Override
        public void onReturnTransactionResult(WisePadController.TransactionResult transactionResult) {
            CustomLog.d(TAG,"onReturnTransactionResult()");
            if (!skipResult) {
                // Set before this result is processed, so the injected APPROVED call is handled in
                // full and only later calls are skipped.
                if (skipFlagSet) {
                    skipResult = true;
                }

                Config.emvResultString = transactionResult.name();
                if (Config.isDebug && Config.isDetailedInfo) {
                    String l = "Результат :"+ com.renmelio.acquiring.core.Config.emvResultString;
                    addText(l);
                } else {

                    addText(context.getString(R.string.data_handling));
                }

                if ("CARD_BLOCKED_OR_NO_EMV_APPS".equals(Config.emvResultString)) {

                    String localizedError = context.getString(R.string.card_blocked_or_no_evm_apps);

                    // The cast to MasterForm means this branch needs a host that extends it.
                    InternetReader.showBasicError(context, localizedError, ((MasterForm) context).gotoType);
                } else {
                    // A reversal is sent only when Config.resultCode is 0, the result is not
                    // approved, the host is a Reader, and a map exists. This branch does not
                    // return, so the chip-card block below still runs.
                    if (com.renmelio.acquiring.core.Config.resultCode == 0 && !transactionResult.name().equalsIgnoreCase("approved")
                            && context instanceof Reader && map != null) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                addText(context.getString(R.string.emv_cancel_request));
                            }
                        });
                        isTransCancalable = true;

                        if (context instanceof Reader && isTransCancalable) {
                            ((Reader) context).sendReverseRequest(map, false);
                        }
                    } else if (map == null) {
                        InternetReader.showBasicError(context, context.getString(R.string.emv_error_data), ((MasterForm) context).gotoType);
                    }

                    if (com.renmelio.acquiring.core.Config.cardType == 0) {
                        // When both TLV strings are null, a Return host has pd dismissed and an
                        // error dialog shown, while other hosts get only error text.
                        if (tlvOnlineData == null && tlvBatchData == null) {
                            if (context instanceof Return) {
                                ((Return) context).pd.dismiss();
                                InternetReader.showBasicError(context, context.getString(R.string.emv_error_data));
                            } else addText(context.getString(R.string.emv_error_data));

                        } else if (tlvBatchData == null && tlvOnlineData == null) {
                            InternetReader.showBasicError(context, context.getString(R.string.emv_error_unk));
                        } else {

                            byte [] arr;

                            // Batch TLV is preferred when present; otherwise the online TLV is
                            // used. This parse has no try block, so an exception leaves this
                            // callback.
                            if (tlvBatchData != null) {
                                arr = StringUtils.hexStringToByteArray(tlvBatchData);
                            }else {

                                arr = StringUtils.hexStringToByteArray(tlvOnlineData);
                            }
                            map = EMVUtil.parseAppRecord(arr);

                            if (map != null)
                            {
                                // Data is set to an empty string. "tlv" receives the batch TLV
                                // even when the map came from online TLV, and is then null.
                                map.put("Data", "");
                                map.put("tlv",tlvBatchData);

                                if (trInfo != null)
                                {
                                    // putAll lets host fields overwrite parsed values with the
                                    // same key.
                                    map.putAll(trInfo);
                                }

                                if (appId != null)
                                {
                                    map.put("AppId",appId);
                                }
                                if (appLabel != null)
                                {
                                    map.put("AppLabel",appLabel);
                                }

                                // Only a Reader host receives the final map; for other hosts
                                // nothing further is sent here.
                                if (context instanceof Reader)
                                {
                                    ((Reader)context).sendData(map);
                                }
                            } else
                            {
                                // An unparsable final TLV restarts device selection.
                                addText(context.getString(R.string.emv_error_tlv_unpack));
                                startDevice();
                            }
                        }
                    }
                }
            }else
            {
                CustomLog.d(TAG,"onReturnTransactionResult() -  skipped , due to FF");
            }
        }

        @Override
        public void onRequestDisplayText(WisePadController.DisplayText displayText) {
        }

        @Override
        public void onReturnEnableInputAmountResult(boolean b) {
        }

        @Override
        public void onBTv4DeviceListRefresh(List<BluetoothDevice> list) {
            CustomLog.d(TAG,"onBTv4DeviceListRefresh() "+list.toString());
        }

        @Override
        public void onBTv4ScanStopped() {
            CustomLog.d(TAG,"onBTv4Disconnected() ");
        }

        @Override
        public void onBTv4ScanTimeout() {
            CustomLog.d(TAG,"onBTv4ScanTimeout() ");
        }

        @Override
        public void onDeviceUnplugged() {
        }

        @Override
        public void onReturnEmvCardDataResult(boolean b, String s) {
        }

        @Override
        public void onBTv2DeviceNotFound() {
            CustomLog.d(TAG,"onBTv2DeviceNotFound()");
            // Shows the error in the manner that suits the host activity, through addErrorText.
            addErrorText("Device not found");
        }

        @Override
        public void onRequestInsertCard() {
        }

        @Override
        public void onBTv2Disconnected() {
            CustomLog.d(TAG,"onBTv2Disconnected()");
        }

        @Override
        public void onBTv4Disconnected() {
            CustomLog.d(TAG,"onBTv4Disconnected() ");
        }

        /**
         * Sends the amount to the device. Reader.type 0 with a Reader sends a GOODS amount. Type 2
         * with a Return sends a CASHBACK with cashbackAmount as both amount and cashback. Any
         * other pairing makes no setAmount call.
         */
        @Override
        public void onRequestSetAmount() {
            CustomLog.d(TAG, "onRequestSetAmount()");
            if (!skipResult) {
                CustomLog.d(TAG, "3. onRequestSetAmount()");
                if (Reader.type == 0 && context instanceof Reader) {

                    WisePadController.TransactionType transactionType = WisePadController.TransactionType.GOODS;
                    String amount = null;
                    // With kopecks, the amount is rub.cop; for example "100" and "50" give
                    // "100.50". Without them, the amount is the rub value only when the currency
                    // exponent is 0; otherwise it stays null.
                    if (((Reader) context).summCop != null && ((Reader) context).summCop.length() > 0) {
                        amount = ((Reader) context).summRub + "." + ((Reader) context).summCop;
                    } else {
                        if (com.renmelio.acquiring.core.Config.currency.getExponent() == 0) {
                            amount = ((Reader) context).summRub;
                        }
                    }

                    CustomLog.d(TAG, "1.onRequestSetAmount() = " + amount);


                    String cashbackAmount = "";
                    String currencyCode = com.renmelio.acquiring.core.Config.currency.getCode();
                    // A one-element symbol array is passed with the currency code read from
                    // Config.
                    WisePadController.CurrencyCharacter characterArray[] = {WisePadController.CurrencyCharacter.DOLLAR};


                    wisePadController.setAmount(amount, cashbackAmount, currencyCode, transactionType, characterArray);
                } else if (Reader.type == 2 && context instanceof Return) {


                    WisePadController.TransactionType transactionType = WisePadController.TransactionType.CASHBACK;
                    String amount = ((Return)context).cashbackAmount;

                    CustomLog.d(TAG, "1.onRequestSetAmount() = " + amount);


                    String cashbackAmount = amount;
                    String currencyCode = com.renmelio.acquiring.core.Config.currency.getCode();
                    WisePadController.CurrencyCharacter characterArray[] = {WisePadController.CurrencyCharacter.DOLLAR};


                    wisePadController.setAmount(amount, cashbackAmount, currencyCode, transactionType, characterArray);
                }
            }
        }

        @Override
        public void onRequestClearDisplay() {
        }

        /**
         * Only shows status text; the PIN itself is not returned here. NO_PIN shows nothing, and
         * the flow goes on in later device callbacks.
         */
        @Override
        public void onReturnPinEntryResult(WisePadController.PinEntryResult pinEntryResult, String pinEntered, String ksn) {

            if (!skipResult) {
                if (pinEntryResult == WisePadController.PinEntryResult.ENTERED) {
                    addText(context.getString(R.string.wisepad_pin_entered));
                } else if (pinEntryResult == WisePadController.PinEntryResult.BYPASS) {
                    addText(context.getString(R.string.wisepad_pin_bypass));
                } else if (pinEntryResult == WisePadController.PinEntryResult.CANCEL) {
                    addText(context.getString(R.string.wisepad_pin_cancel));
                } else if (pinEntryResult == WisePadController.PinEntryResult.TIMEOUT) {
                    addText(context.getString(R.string.wisepad_pin_timeout));
                } else if (pinEntryResult == WisePadController.PinEntryResult.KEY_ERROR) {
                    addText(context.getString(R.string.wisepad_pin_error));
                } else if (pinEntryResult == WisePadController.PinEntryResult.NO_PIN) {
                }
            }
        }

        @Override
        public void onDevicePlugged() {
        }

        @Override
        public void onReturnAmountConfirmResult(boolean isAccepted)
        {
            CustomLog.d(TAG,"onReturnAmountConfirmResult()");
            if (!skipResult) {
                // A refused amount sets skipResult, so every later flow callback that checks it
                // does nothing.
                if (!isAccepted) {
                    skipResult = true;
                }
            }
        }

        /**
         * Only logged; the amount values are not used.
         */
        @Override
        public void onReturnAmount(String s, String s1)
        {
            CustomLog.d(TAG,"onReturnAmount()");
        }
    }
}

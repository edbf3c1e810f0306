/*
 * Drives the RP170c reader over the audio jack through the Landi EMV communication library, as one
 * shared instance, and takes its contactless and transaction logic from ContactlessLandiReader.
 * initialize binds the communication manager to the application context, raises the volume and
 * registers for headset-plug and becoming-noisy broadcasts. release closes the device, unregisters
 * the receiver and then calls the inherited release. Display control, keypad control and waiting
 * for card removal are not offered.
 */
package com.valnetia.roamreaderunifiedapi.magstripereaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.emvreaders.ContactlessLandiReader;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

public final class RP170cDeviceManager extends ContactlessLandiReader implements TransactionManager {
	private static final String TAG = RP170cDeviceManager.class.getSimpleName();
	private static DeviceManager instance;

	private RP170cDeviceManager() {
		LogUtils.write(TAG, "RP170c API version::" + CommunicationManagerBase.getLibVersion());
	}

	/**
	 * The first call creates the manager and logs the library version; later calls return the same
	 * object.
	 */
	public static DeviceManager getInstance() {
		if (instance == null) {
			instance = new RP170cDeviceManager();
		}
		return instance;
	}

	@Override
	public DisplayControl getDisplayControl() {
		return null;
	}

	@Override
	public KeyPadControl getKeypadControl() {
		return null;
	}

	@Override
	public DeviceType getType() {
		return DeviceType.RP170c;
	}

	@Override
	public boolean initialize(Context context, DeviceStatusHandler currentHandler) {
		LogUtils.write(TAG, "initialize");

		this.context = context.getApplicationContext();
		currentDeviceStatusHandler = currentHandler;

		// Unlike RP100x, the context is replaced before an earlier registration is undone, so the
		// unregister goes through the new application context.
		if(this.context != null && isRegisteredForHeadsetPlugStateUpdates) {
			this.context.unregisterReceiver(mHeadsetPlugStateReceiver);
		}

        raiseVolume();

        // Here the volume is raised before the EMV audio-jack manager is obtained, the reverse of
        // the RP100x order.
        mCommManager = AudioJackManager.getInstance(this.context);
		
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        this.context.registerReceiver(mHeadsetPlugStateReceiver, filter);

        isRegisteredForHeadsetPlugStateUpdates = true;
        isInitialized = true;

        return true;
	}

	@Override
	public boolean release() {
		LogUtils.write(TAG, "release");
		try {
			// The receiver is unregistered only if initialize registered it, and both flags are
			// cleared so a later initialize starts fresh.
			startCloseDeviceTask(null);

			if(isRegisteredForHeadsetPlugStateUpdates)
				context.unregisterReceiver(mHeadsetPlugStateReceiver);

			isRegisteredForHeadsetPlugStateUpdates = false;
			isInitialized = false;

			return super.release();
		} catch (Exception ex) {
			// On failure the error is logged under a fixed tag and super.release() still runs, but
			// false is returned whatever it reports.
			LogUtils.write("RP170XDeviceManager", ex.getMessage());

			super.release();
			return false;
		}
	}

	@Override
	public void searchDevices(Context context, SearchListener listener) {
		// Reports one fixed audio-jack device without scanning; the context argument is unused.
		listener.onDeviceDiscovered(new Device(getType(), CommunicationType.AudioJack, "RP170c", "Audio Jack"));
		listener.onDiscoveryComplete();
	}

	@Override
	public void waitForCardRemoval(Integer timeout, DeviceResponseHandler responseHandler) {
		// Answers through the inherited error helper with NOT_SUPPORTED_BY_READER, tagged as
		// ConfigureContactlessTransaction.
		notifyHandlerOfError(Command.ConfigureContactlessTransaction, ErrorCode.NOT_SUPPORTED_BY_READER, responseHandler);
	}
}

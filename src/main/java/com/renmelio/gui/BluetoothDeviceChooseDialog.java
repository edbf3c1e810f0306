/*
 * Shows a full-screen list of Bluetooth devices and passes the one the user taps to the Controller
 * before calling startDevice. init picks a device receiver by strategy when the adapter is on;
 * otherwise it asks the user to enable Bluetooth and waits for the state broadcast to call init
 * again. Receiver callbacks add devices to discoveredDevices, which backs the list adapter, and a
 * finished search with no devices shows an error instead. A Reader host can dismiss the dialog
 * through its resume callback, while back handling sets a result and finishes the activity.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.bluetooth.BluetoothBoundedDeviceReceiver;
import com.renmelio.acquiring.core.bluetooth.BluetoothBoundedDeviceReceiverCallbackListener;
import com.renmelio.acquiring.core.bluetooth.BluetoothBoundedDeviceSpireReceiver;
import com.renmelio.acquiring.core.bluetooth.BluetoothDeviceReceiver;
import com.renmelio.acquiring.core.bluetooth.BluetoothDeviceSearcher;
import com.renmelio.acquiring.core.bluetooth.BluetoothDeviceSearcherCallbackListener;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.gui.fonts.MyEditFonts;
import com.renmelio.interfaces.Controller;
import com.renmelio.interfaces.spire.NameValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDeviceChooseDialog extends Dialog implements BluetoothDeviceSearcherCallbackListener, BluetoothBoundedDeviceReceiverCallbackListener, Reader.DialogResume {
	/**
	 * Sent with the enable-Bluetooth intent when the adapter is off.
	 */
	public static final int BLUETOOTH_ENABLE_REQUEST_CODE = 317;

	private ArrayAdapter<BluetoothDevice> listAdapter;
	/**
	 * The ArrayAdapter is built on this list, so clearing it or adding to it changes the ListView
	 * once notifyDataSetChanged is called.
	 */
	private final List<BluetoothDevice> discoveredDevices = new ArrayList<BluetoothDevice>();
	private BluetoothDeviceReceiver bluetoothDeviceReceiver;

	private final Activity context;
	private final Controller controller;

	public BluetoothDeviceChooseDialog(final Activity context, final Controller controller) {
		super(context, R.style.transpanentDialog);
		this.context = context;
		this.controller=controller;
		// Registering lets the Reader dismiss this dialog through onResume; a selection and an
		// empty search result both clear the registration again.
		if (context instanceof Reader)
			((Reader)context).setDialogResumeCallback(this);
	}

	@Override
	public void show() {
		super.show();
		MyEditFonts.simpleSetFontsAppBank(this, "RGSB","simpleFonts") ;
	}

	public void init(BluetoothDeviceReceiver.BluetoothDevicesReceivingStrategy receivingStrategy) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// When Bluetooth is off nothing is built here: the else branch requests enabling, and
		// BluetoothStateChangeReceiver calls init again.
		if (bluetoothAdapter.isEnabled()) {
			switch (receivingStrategy) {
				case DISCOVER:
					bluetoothDeviceReceiver = new BluetoothDeviceSearcher(context, this);
					break;
				case BOUNDED:
					bluetoothDeviceReceiver = new BluetoothBoundedDeviceReceiver(this);
					break;
				case BOUNDED_SPIRE:
					bluetoothDeviceReceiver = new BluetoothBoundedDeviceSpireReceiver(this);
					break;
			}

			setCancelable(false);
			setCanceledOnTouchOutside(false);
			setContentView(R.layout.custom_dialog_list);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ListView list = (ListView) findViewById(R.id.list);
			// ArrayAdapter fills each row first, and the row's text is then replaced with the
			// edited device name.
			listAdapter = new ArrayAdapter<BluetoothDevice>(context, R.layout.list_item, R.id.strahovka_type, discoveredDevices) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					BluetoothDevice device = getItem(position);
					((TextView) view.findViewById(R.id.strahovka_type)).setText(getDeviceNameEdited(device));
					AcquiringApplication.installFonts(convertView, null);
					return view;
				}
			};
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					BluetoothDevice device = (BluetoothDevice) parent.getItemAtPosition(position);


					// The device is stored on the controller first and startDevice runs
					// afterwards, but inside a Reader it runs only when Config.type_operation is
					// 0.
					controller.controllerPrototype.setBluetoothDevice(device);

					if (context instanceof Reader) {
						if (Config.type_operation==0)
							controller.startDevice();
					}
					else
						controller.startDevice();


					if (context instanceof Reader)
						((Reader)context).setDialogResumeCallback(null);
					dismiss();
				}
			});

			listAdapter.clear();
			startDiscovering();
			AcquiringApplication.installStandartFonts(this);

		} else {
			context.registerReceiver(new BluetoothStateChangeReceiver(receivingStrategy, context), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			context.startActivityForResult(enableBtIntent, BLUETOOTH_ENABLE_REQUEST_CODE);
		}
	}

	/**
	 * Изменяет название ридера, если это считыватель от Spire.
	 */
	private String getDeviceNameEdited(BluetoothDevice bluetoothDevice) {
		String replaceDeviceName = context.getString(R.string.device_cardreader_name_caption);
		String name = bluetoothDevice.getName();
		if (name != null) {
			// A non-null result from isSpireDevice is the text that gets replaced by the caption
			// string; a device with a null name returns null.
			if (NameValidator.isSpireDevice(bluetoothDevice) != null) {
				// Название ридера от Spire, заменяем на то что пользователю больше понятно.
				name = name.replace(NameValidator.isSpireDevice(bluetoothDevice), replaceDeviceName);
			}
		}
		return  name;
	}

	private void startDiscovering() {
		// Starts a fresh search by emptying the list, whereas continueDiscovering keeps the
		// entries already shown.
		discoveredDevices.clear();
		listAdapter.notifyDataSetChanged();
		bluetoothDeviceReceiver.discoverDevices();
	}

	private void continueDiscovering() {
		bluetoothDeviceReceiver.discoverDevices();
	}

	@Override
	public void onResume() {
		((Reader)context).setDialogResumeCallback(null);
		dismiss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		// The event reaches the views first. Any touch inside the window's top-left 100 by 100
		// pixels, edges excluded, then cancels the dialog and runs the activity's back handling:
		// (50, 30) triggers it, (100, 30) does not. False is returned in every case.
		if (event.getX()>0&&event.getX()<100&&event.getY()>0&&event.getY()<100) {
			cancel();context.onBackPressed();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Result code 105 is set before finish so the calling activity receives it.
		context.setResult(105);
		context.finish();
	}

	// Повторно запускает init, когда Bluetooth включён.
	private class BluetoothStateChangeReceiver extends BroadcastReceiver {
		private final BluetoothDeviceReceiver.BluetoothDevicesReceivingStrategy receivingStrategy;
		private final Activity context;

		public BluetoothStateChangeReceiver(BluetoothDeviceReceiver.BluetoothDevicesReceivingStrategy receivingStrategy, Activity context) {
			this.receivingStrategy = receivingStrategy;
			this.context = context;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra counts as STATE_OFF. Only STATE_ON reruns init, and the receiver
				// then unregisters itself, so init runs once for each enable request.
				int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				if (currentState == BluetoothAdapter.STATE_ON) {
					init(receivingStrategy);
					this.context.unregisterReceiver(this);
				}
			}
		}
	}


	@Override
	public void onDeviceDiscovered(BluetoothDevice device) {
		// Already-listed devices are skipped, so a device that is reported again appears only
		// once.
		if (!discoveredDevices.contains(device)) {
			discoveredDevices.add(device);
			listAdapter.notifyDataSetChanged();
		}
	}

	// Обнаружение завершено.
	@Override
	public void onDiscoveryComplete() {
		// With no devices the dialog closes and an error is shown. Its action dismisses
		// GetReader's progress dialog, or else finishes the activity.
		if (listAdapter.getCount()<=0)
		{
			if (context instanceof Reader)
				((Reader) context).setDialogResumeCallback(null);
			dismiss();
			String m="Не обнаружено Bluetooth устройств";
			InternetReader.showBasicError(context, m, new Runnable() {
				@Override
				public void run() {
					if (context instanceof GetReader) {
						((GetReader) context).pd.dismiss();
					}
					else {
						if (context instanceof Reader) {
							((Reader) context).setDialogResumeCallback(null);
						}
						context.finish();
					}
				}
			});
		}
		listAdapter.notifyDataSetChanged();
	}

	// Список устройств.
	@Override
	public void onDevicesReceived(Set<BluetoothDevice> devices) {
		if (devices != null) {
			for (Object device : devices) {
				BluetoothDevice bluetoothDevice = (BluetoothDevice) device;
				if (!discoveredDevices.contains(bluetoothDevice)) {
					discoveredDevices.add(bluetoothDevice);
				}
				listAdapter.notifyDataSetChanged();
			}
		}
		// Продолжаем поиск, на случай присоединения других устройств.
		bluetoothDeviceReceiver = new BluetoothDeviceSearcher(context, this);
		continueDiscovering();
	}
}

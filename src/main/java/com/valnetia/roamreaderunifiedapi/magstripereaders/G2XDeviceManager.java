/*
 * Supplies one shared manager object for the G2x reader type. getInstance creates it on the first
 * call, and its constructor logs the BBPOS swiper library version. getType reports DeviceType.G2x,
 * and all other behaviour comes from MagStripeReader.
 */
package com.valnetia.roamreaderunifiedapi.magstripereaders;

import com.bbpos.swiper.SwiperController;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

public final class G2XDeviceManager extends MagStripeReader {

	private static final String TAG = G2XDeviceManager.class.getSimpleName();

	private static DeviceManager instance;

	public static DeviceManager getInstance() {
		if (instance == null) {
			instance = new G2XDeviceManager();
		}
		return instance;
	}

	private G2XDeviceManager() {
		LogUtils.write(TAG, "BBPOS API version::" + SwiperController.getSwiperAPIVersion());
	}

	@Override
	public DeviceType getType() {
		return DeviceType.G2x;
	}
}

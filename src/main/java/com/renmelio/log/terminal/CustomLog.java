/*
 * Wraps four Android log levels so that a message reaches the log only while the application's
 * boolean "isPublish" setting is false; each method checks that setting on every call.
 */
package com.renmelio.log.terminal;

import android.util.Log;

import com.renmelio.acquiring.AcquiringApplication;

public class CustomLog {

	public static void d(String tag, String msg) {
		if (!AcquiringApplication.getBoolValue("isPublish")) {
			Log.d(tag, msg);

		}
	}
	public static void e(String tag, String msg) {
		if (!AcquiringApplication.getBoolValue("isPublish")) {
			Log.e(tag, msg);

		}
	 }
	public static void v(String tag, String msg) {
		if (!AcquiringApplication.getBoolValue("isPublish")) {
			Log.v(tag, msg);

		}
	 }

	public static void i(String tag, String msg) {
		if(!AcquiringApplication.getBoolValue("isPublish")){
			Log.i(tag, msg);
		}
	}
}

/*
 * Empty Activity subclass with no behaviour of its own.
 */
package com.renmelio.acquiring.activity;

import android.app.Activity;

public class SelectBank extends Activity {

}

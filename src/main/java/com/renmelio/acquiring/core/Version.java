/*
 * Holds the app's version string as one compile-time constant.
 */
package com.renmelio.acquiring.core;

public class Version {
    public static final String VERSION = "2.2.14.174";
}

/*
 * Process-wide mutable static holders for a device id and a list of activation types.
 */
package com.renmelio.acquiring.library.test;

import java.util.ArrayList;
import java.util.List;

public class VariablesTemp {

    public static Integer devId = 0;
    public static List<String> activationTypes = new ArrayList<>();
}

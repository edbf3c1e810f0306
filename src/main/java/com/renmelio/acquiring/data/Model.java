/*
 * Serializable holder for the saved reader device and its name, both null until set, plus a list
 * of Transaction objects that starts empty. The fixed serialVersionUID keeps stored copies
 * readable across compatible field changes.
 */
package com.renmelio.acquiring.data;

import com.valnetia.roamreaderunifiedapi.data.Device;

import java.io.Serializable;
import java.util.ArrayList;

public class Model implements Serializable {


	private static final long serialVersionUID = 9014726439630762924L;

	public Device savedRP750Device =null;
	public String savedRP750Name=null;
	public ArrayList<Transaction> transactions = new ArrayList<Transaction>();

	public Model(){
		savedRP750Device =null;
		savedRP750Name=null;
	}
	
	
}

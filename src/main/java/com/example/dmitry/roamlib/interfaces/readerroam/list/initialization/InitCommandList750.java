/*
 * Tag lists for the 750 variant: each override runs the base method and then appends extra tags,
 * among them the PIN data tag. The online list also gets a tag resolved by number through
 * Parameter.getEnum. The implicit no-argument base constructor creates the lists empty.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

public class InitCommandList750 extends InitCommandList {


	public InitCommandList750() {

	}

	@Override
	public void setAmountDoList() {
		super.setAmountDoList();
		amountDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);
	}

	@Override
	public void setOnlineDOLList(){
		super.setOnlineDOLList();
		onlineDOLList.add(Parameter.InterfaceDeviceSerialNumber);
		onlineDOLList.add(Parameter.getEnum(0xDF4F));
		onlineDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);
		onlineDOLList.add(Parameter.CVMOUTresult);

	}

	@Override
	public void setResponseDOLList(){
		super.setResponseDOLList();
		responseDOLList.add(Parameter.InterfaceDeviceSerialNumber);
		responseDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);
	}


}

/*
 * Tag lists for the 350 variant: each override builds the base list first and then appends extra
 * tags, so the extras always come last. It inherits the no-argument base constructor, so all lists
 * start empty.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

public class InitCommandList350 extends InitCommandList {


	public InitCommandList350() {

	}


	@Override
	public void setAmountDoList() {
		super.setAmountDoList();
		amountDOLList.add(Parameter.TerminalVerificationResults);
		amountDOLList.add(Parameter.CryptogramInformationData);
	}

	@Override
	public void setOnlineDOLList(){
		super.setOnlineDOLList();
		onlineDOLList.add(Parameter.CardHolderName);
	}

	@Override
	public void setResponseDOLList(){
		super.setResponseDOLList();
		responseDOLList.add(Parameter.ApplicationExpirationDate);
		responseDOLList.add(Parameter.ApplicationEffectiveDate);
		responseDOLList.add(Parameter.ApplicationIdentifier);
	}


}

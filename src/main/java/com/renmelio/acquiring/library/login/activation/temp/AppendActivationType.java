/*
 * Builds the activation types to offer, from the codes in VariablesTemp.activationTypes, or EMAIL
 * then PHONE when that list is null or empty.
 */
package com.renmelio.acquiring.library.login.activation.temp;

import com.renmelio.acquiring.library.test.VariablesTemp;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class AppendActivationType {
	
	public List<ActivationType> action(){
		List<ActivationType> availableActivationTypes = new ArrayList<ActivationType>();

		if (VariablesTemp.activationTypes == null || VariablesTemp.activationTypes.isEmpty()) {
			// в случае отсутствия списка доступных типов активаций используем стандартные
			availableActivationTypes.add(ActivationType.EMAIL);
			availableActivationTypes.add(ActivationType.PHONE);
		} else {
			for (String element : VariablesTemp.activationTypes) {
				// Codes are mapped by ActivationType.getByCode in list order, and duplicates are
				// kept.
				availableActivationTypes.add(ActivationType.getByCode(element));
			}
		}


		return availableActivationTypes;
	}

}

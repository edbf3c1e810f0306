/*
 * Maps the service's application identifier type to the reader library's AppIdType by looking up
 * its code with AppIdType.getByCode.
 */
package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifierType;

public class ApplicationIdentifierTypeConverter implements Converter<ApplicationIdentifierType, AppIdType> {

	@Override
	public AppIdType convert(ApplicationIdentifierType in) {
		return AppIdType.getByCode(in.getCode());
	}

}

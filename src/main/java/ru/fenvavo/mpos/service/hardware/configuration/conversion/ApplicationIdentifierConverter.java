/*
 * Builds the card reader library's ApplicationId from the service's ApplicationIdentifier by
 * copying each field in constructor order. Only the type and the list of contactless limits go
 * through their own converters.
 */
package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;

public class ApplicationIdentifierConverter implements Converter<ApplicationIdentifier, ApplicationId> {

    /**
     * A new type converter and a new limit converter are created on every call.
     */
    @Override
    public ApplicationId convert(ApplicationIdentifier in) {
        // The argument order must match the ApplicationId constructor, because swapping two
        // arguments of the same type would still compile.
        return new ApplicationId(
                in.getRegisteredAppProviderId(),
                in.getProprietaryAppIdExtension(),
                in.getTerminalAppVersion(),
                in.getLowestSupportedICCAppVersion(),
                in.getPriorityIndex(),
                in.getApplicationSelectionFlags(),
                new ApplicationIdentifierTypeConverter().convert(in.getType()),
                in.getTerminalCapabilities(),
                in.getTerminalCapabilitiesForRefund(),
                in.getTerminalRiskManagementData(),
                in.getTlv(),
                ListConverter.wrap(new ContactlessLimitConverter()).convertAll(in.getContactlessLimits())
        );
    }

}

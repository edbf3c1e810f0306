/*
 * Holds, in final fields, what one application-id write needs: the general list, the contactless
 * list and the components object. WriteApplicationIdsCommand hands all three to the reader
 * together.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;

public class ApplicationIdsData {
    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show through the getters.
     */
    private final List<ApplicationId> aidList;
    private final List<ApplicationId> contactlessAidList;
    private final ApplicationIdComponents applicationIdComponents;

    public ApplicationIdsData(List<ApplicationId> aidList, List<ApplicationId> contactlessAidList,
                              ApplicationIdComponents applicationIdComponents) {
        this.aidList = aidList;
        this.contactlessAidList = contactlessAidList;
        this.applicationIdComponents = applicationIdComponents;
    }

    public List<ApplicationId> getAidList() {
        return aidList;
    }

    public List<ApplicationId> getContactlessAidList() {
        return contactlessAidList;
    }

    public ApplicationIdComponents getApplicationIdComponents() {
        return applicationIdComponents;
    }
}

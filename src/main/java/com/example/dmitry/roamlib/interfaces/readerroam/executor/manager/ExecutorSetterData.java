/*
 * Write side of the command data supplier. It stores the AID sets together with the transaction
 * type and country code, the public key list, and the firmware file path for later commands.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.executor.manager;

import com.example.dmitry.roamlib.enums.TypeTransRoam;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Set;

public interface ExecutorSetterData {
    void setAidList(Set<ApplicationIdentifier> aid, TypeTransRoam type, String countryCode);
    void setContaclessAidList(Set<ApplicationIdentifier> aidContactless, TypeTransRoam type, String countryCode);
    void setPublicKeyList(List<PublicKey> keys);
    void setFirmWareContent(String pathFile);
}

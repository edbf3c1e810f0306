/*
 * Collects the RID and PIX extension of each CONTACT-type AppId into an IccApplicationDto, keeping
 * list order. Null entries and entries of any other type are skipped. The result is null when the
 * list is null or empty or holds no contact entry.
 */
package com.renmelio.interfaces.spire.creater;

import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.objects.AppId;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationDto;
import ru.fenvavo.util.spirelib.firmware.data.icc.IccApplicationIdentifier;

public class IccApplicationIdCreater {

    public static IccApplicationDto create(List<AppId> appIdList ){
        IccApplicationDto result = null;
        if ( appIdList != null && appIdList.size() > 0 ){
            List<IccApplicationIdentifier> iccApids = null;
            for ( AppId appIdEntity : appIdList ) {
                if ( appIdEntity != null ){
                    if ( appIdEntity.getType() != null && appIdEntity.getType() == AppIdType.CONTACT ) {
                        // Lazy creation keeps the result null when no CONTACT entry qualifies,
                        // instead of producing an empty DTO.
                        if ( iccApids == null ){
                            iccApids =
                                    new ArrayList<IccApplicationIdentifier>();
                        }
                        // Null RID or PIX values are passed to the builder unchanged; nothing here
                        // checks them.
                        IccApplicationIdentifier.Builder iccApplicationIdentifier = new IccApplicationIdentifier.Builder();
                        iccApplicationIdentifier.rid(appIdEntity.getRegisteredAppProviderId());
                        iccApplicationIdentifier.index(appIdEntity.getProprietaryAppIdExtension());
                        iccApids.add(iccApplicationIdentifier.build());
                    }
                }
            }
            if ( iccApids != null ) {
                result = new IccApplicationDto.Builder().list(iccApids).build();
            }
        }
        return result;
    }


}

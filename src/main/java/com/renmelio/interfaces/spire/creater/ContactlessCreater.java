/*
 * Builds the contactless configuration array that is sent to the terminal library. Each
 * CONTACTLESS AppId is turned into one ContactLessDto in list order. Its RID and PIX extension
 * first select the payment system, and the amount limits and kernel configuration are then derived
 * from that entry. The currency's default limits are recomputed for every entry. The result is
 * null when the list is null or empty or contains no contactless entry.
 */
package com.renmelio.interfaces.spire.creater;

import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.enums.ContactlessType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.interfaces.spire.creater.contactless.AmountLimitCreater;
import com.renmelio.interfaces.spire.creater.contactless.ContactlessIdPaymentSystemCreater;
import com.renmelio.interfaces.spire.creater.contactless.DefaultContactlessLimitsCreater;
import com.renmelio.interfaces.spire.creater.contactless.KernelConfigurationCreater;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.contactless.AmountLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessArrayDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactlessIdPaymentSystem;
import ru.fenvavo.util.spirelib.firmware.data.contactless.DynamicLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

public class ContactlessCreater {

    /**
     * limits and currencyCodeNumber select the default amount limits. type decides EMV or MSD
     * support in the kernel configuration. codeTransaction is passed through to
     * KernelConfigurationCreater.
     */
    public ContactLessArrayDto create(List<AppId> appIdList, List<ContactlessLimit> limits, ContactlessType type, String currencyCodeNumber, TypeTransaction codeTransaction) {
        ContactLessArrayDto result = null;
        if ( appIdList != null && appIdList.size() > 0 ){
            List<ContactLessDto> contactLessList = null;
            for ( AppId element : appIdList ){
                if ( element != null ){
                    if ( element.getType() != null && element.getType() == AppIdType.CONTACTLESS ) {
                        // The list is created lazily, so a result of null means no contactless
                        // entry was found.
                        if ( contactLessList == null ) {
                            contactLessList = new ArrayList<ContactLessDto>();
                        }
                        // add rid;
                        String rid = element.getRegisteredAppProviderId();
                        // add index;
                        String index = element.getProprietaryAppIdExtension();
                        //add contactlessIdPaymentSystem;
                        ContactlessIdPaymentSystem contactlessIdPaymentSystem = new ContactlessIdPaymentSystemCreater().addContactlessIdPaymentSystem(rid, index);
                        //add amountLimit.Builder;
                        AmountLimit.Builder amounfLimitbuilder = new AmountLimit.Builder();
                        // A fresh default ContactlessLimit is built for each entry because
                        // AmountLimitCreater writes the entry's own limit values into that object.
                        // Sharing one object would carry one application's limits into the next.
                        // Refund and sale are enabled for every entry.
                        amounfLimitbuilder = new AmountLimitCreater().addAmountLimit(
                                amounfLimitbuilder,
                                element,
                                new DefaultContactlessLimitsCreater().getContactlessLimitsForList(limits, currencyCodeNumber),
                                currencyCodeNumber
                        ).allowRefund(true).allowSale(true);
                        //add DynamicLimit
                        DynamicLimit dynamicLimit = null;
                        //add KernelConfiguration.Builder
                        KernelConfiguration.Builder kernelConfigurationBuilder = new KernelConfiguration.Builder();
                        // The payment system must be resolved before this call, because the kernel
                        // settings branch on PAYPASS versus PAYWAVE.
                        kernelConfigurationBuilder = new KernelConfigurationCreater().addKernelConfiguration(kernelConfigurationBuilder, element, type, contactlessIdPaymentSystem,  codeTransaction);
                        // creater ContactLessDto
                        ContactLessDto contactLessElement = new ContactLessDto
                                .Builder().setRid(rid)
                                .setIndex(index)
                                .setAmountLimit(amounfLimitbuilder.build())
                                .setContactlessIdPaymentSystem(contactlessIdPaymentSystem)
                                .setDynamicLimit(dynamicLimit)
                                .setKernelConfiguration(kernelConfigurationBuilder.build())
                                .build();

                        contactLessList.add(contactLessElement);
                    }
                }
            }

            if ( contactLessList != null ) {
                result = new ContactLessArrayDto
                        .Builder()
                        .setArray(contactLessList)
                        .build();
            }
        }
        return result;
    }

}

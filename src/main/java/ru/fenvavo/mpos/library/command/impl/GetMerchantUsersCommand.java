/*
 * Fetches one page of merchant users. execute builds a request from the paging limit and offset
 * stored in the shared process data holder, plus the merchant id from the MerchantIdHolder
 * singleton. It then sends the request to the dispatcher together with the handler. The paging
 * values must be set in the holder before execute, since they are read at that moment.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.GetMerchantUsersCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.handling.GetMerchantUsersHandler;
import ru.fenvavo.mpos.service.network.MerchantIdHolder;

public class GetMerchantUsersCommand implements Command<GetMerchantUsersHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public GetMerchantUsersCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(GetMerchantUsersHandler handler) {
        // A fresh builder is filled on each call, so changing the holder's limit or offset between
        // calls moves the requested page without rebuilding the command.
        GetMerchantUsersDto.Builder builder = new GetMerchantUsersDto.Builder();
        builder.limit(processDataHolder.getLimitUsers());
        // The merchant id is read from the global singleton at execute time, not captured in the
        // constructor, so it reflects the id current at the call.
        builder.merchantId(MerchantIdHolder.getInstance().getMerchantId());
        builder.offset(processDataHolder.getOffsetUsers());

        GetMerchantUsersDto data = builder.build();
        serviceDispatcher.getMerchantUsers(data, handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        return handler instanceof GetMerchantUsersCallbackHandler;
    }

}

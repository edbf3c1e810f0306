/*
 * On a SUCCESSFUL activation confirmation, copies the server response into the shared holders: the
 * session, temp, counters, access, card-reader, currency and firmware holders in
 * DynamicDataHolder, plus the DataHolder and MerchantIdHolder singletons. It then reports the
 * outcome to the wrapped ActivationConfirmHandler. On any other result type nothing is stored and
 * the response is never read. The handler is told only after all state is written, so it can read
 * the new values.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.ActivationConfirmOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.conversion.AccessConverter;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.ActivationConfirmHandler;
import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;
import ru.fenvavo.mpos.service.internal.AuthorizationService;
import ru.fenvavo.mpos.service.network.MerchantIdHolder;

/**
 * onRepeat is inherited from BaseInternalHandler, so retry notices go straight to the same wrapped
 * handler.
 */
public class ActivationConfirmInternalHandlerImpl extends BaseInternalHandler<ActivationConfirmHandler> implements SessionInternalHandler<ActivationConfirmOutputData> {
    private final AuthorizationService authorizationService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * The login comes from the caller, not from the response. It is stored as the session login
     * and used as the fallback display name.
     */
    private final String login;

    public ActivationConfirmInternalHandlerImpl(AuthorizationService authorizationService, ActivationConfirmHandler handler, DynamicDataHolder dynamicDataHolder, String login) {
        super(handler);
        this.authorizationService = authorizationService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.login = login;
    }

    @Override
    public void onResult(ActivationConfirmOutputData result) {
        // getResponse() is only read on this branch, so a non-successful result with no response
        // body is still reported safely.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            authorizationService.setAuthorized(true);

            String newSession = result.getResponse().getSession();
            dynamicDataHolder.getSessionDataHolder().setSession(newSession);
            dynamicDataHolder.getSessionDataHolder().setSessionTimeout(result.getResponse().getSessionTimeout());
            // The same session string goes to both the per-instance session holder and the
            // process-wide last-session holder.
            DataHolder.getInstance().getLastSessionHolder().setLastUsedSession(newSession);
            dynamicDataHolder.getTempDataHolder().setPaymentAdviceType(result.getResponse().getPaymentAdvice());
            dynamicDataHolder.getTempDataHolder().setResultCode(result.getResponse().getResultCode());
            dynamicDataHolder.getTempDataHolder().setSyncTimeout(result.getResponse().getSynchronizedModeTimeout());
            dynamicDataHolder.getTempDataHolder().setServerTime(result.getResponse().getServerTime());
            dynamicDataHolder.getTempDataHolder().setWorkFlow(result.getResponse().getWorkFlow());
            dynamicDataHolder.getSessionDataHolder().setLogin(login);
            String fullName = result.getResponse().getFullName();
            // If the server sends null or "" as the name, the login stands in. For example, an
            // empty name with login "cashier1" stores ("cashier1", "cashier1").
            if (fullName == null || fullName.length() == 0) {
                fullName = login;
            }
            DataHolder.getInstance().getCurrentUserHolder().setLastActivatedUser(fullName, login);
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(result.getResponse().getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(result.getResponse().getTransactionNumber());
            // The last successful number starts equal to the current transaction number from the
            // server. For example, if the response carries 42, both counters become 42.
            dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(result.getResponse().getTransactionNumber());
            dynamicDataHolder.getAccessToOperationsDataHolder().setAccessToOperationsData(new AccessConverter().convert(result.getResponse().getAccess()));
            // Readers, reader types, firmwares and merchant id are only overwritten when present.
            // A response without them leaves the earlier values in place.
            if (result.getResponse().getReaders() != null) {
                dynamicDataHolder.getCardReadersDataHolder().setReadersData(result.getResponse().getReaders().getArrayOfReaders());
            }
            if (result.getResponse().getCardReaderTypes() != null) {
                dynamicDataHolder.getCardReadersDataHolder().setReaderTypes(result.getResponse().getCardReaderTypes().getReaderTypes());
            }
            dynamicDataHolder.getCurrencyDataHolder().setCurrency((result.getResponse().getCurrency()));
            if (result.getResponse().getReaderFirmwares() != null) {
                dynamicDataHolder.getFirmwareDataHolder().setReaderFirmwares(result.getResponse().getReaderFirmwares().getListOfReaderFirmwares());
            }
            if (result.getResponse().getMerchantId() != null) {
                MerchantIdHolder.getInstance().setMerchantId(result.getResponse().getMerchantId());
            }
        }
        // The handler is called for every result type, carrying the original type, code and
        // description.
        handler.handle(new ActivationSecondStepResult(result.getResultType(), result.getResultCode(), result.getDescription()));
    }
}

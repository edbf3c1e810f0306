/*
 * Applies a successful login to shared state and then reports the outcome to a
 * SendLoginAndPasswordHandler. On success it marks the user authorized, stores the new session in
 * both the DynamicDataHolder and the DataHolder singleton, and records the user. It then sets the
 * transaction counters and copies workflow, access, readers, currency, firmware and merchant data
 * from the response. Whatever the ResultType, the handler is then called with a converted result
 * plus the raw response, so on success all this state is in place before the handler runs.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.SendLoginAndPasswordOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.conversion.AccessConverter;
import ru.fenvavo.mpos.service.conversion.AuthorizationOutputDataToAuthorizationResultConverter;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.internal.AuthorizationService;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.network.MerchantIdHolder;

public class SendLoginAndPasswordInternalHandlerImpl extends BaseInternalHandler<SendLoginAndPasswordHandler>
        implements SessionInternalHandler<SendLoginAndPasswordOutputData> {

    private final AuthorizationService authorizationService;
    private final WorkFlowService workFlowService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * The login sent in the request, stored as the session's login on success.
     */
    private final String login;
    /**
     * Display name for the last activated user; a null or empty value falls back to login.
     */
    private final String fullName;

    public SendLoginAndPasswordInternalHandlerImpl(AuthorizationService authorizationService,
            WorkFlowService workFlowService, SendLoginAndPasswordHandler handler, DynamicDataHolder dynamicDataHolder,
            String login, String fullName) {
        super(handler);
        this.authorizationService = authorizationService;
        this.workFlowService = workFlowService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.login = login;
        this.fullName = fullName;
    }

    @Override
    public void onResult(SendLoginAndPasswordOutputData data) {
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            authorizationService.setAuthorized(true);
            String newSession = data.getResponse().getSession();
            // The session is stored twice: in the current session holder here, and in the
            // DataHolder singleton's last-session holder on the next line.
            dynamicDataHolder.getSessionDataHolder().setSession(newSession);
            DataHolder.getInstance().getLastSessionHolder().setLastUsedSession(newSession);
            dynamicDataHolder.getSessionDataHolder().setLogin(login);
            // Example: a fullName of "" and a login of "cashier1" give a fio of "cashier1".
            String fio = (fullName != null && fullName.length() != 0) ? fullName : login;
            DataHolder.getInstance().getCurrentUserHolder().setLastActivatedUser(fio, login);

            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(data.getResponse()
                    .getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(data.getResponse().getTransactionNumber());
            // The last successful number starts equal to the current one; for example, a server
            // value of 42 sets both counters to 42.
            dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(data.getResponse().getTransactionNumber());
            // Only the first payment workflow entry is used. Its first step is stored only if the
            // WorkFlowService says extra steps are required. A missing or empty workflow leaves
            // the stored step untouched.
            if (data.getResponse().getWorkFlow() != null && data.getResponse()
                    .getWorkFlow().getPaymentWorkflow() != null && !data.getResponse().getWorkFlow()
                    .getPaymentWorkflow().isEmpty()) {
                String step = data.getResponse().getWorkFlow().getPaymentWorkflow().get(0).getFirstStep();
                if (workFlowService.areAdditionalStepsRequired(step)) {
                    dynamicDataHolder.getWorkFlowDataHolder().setPaymentWorkFlowStep(step);
                }
            }
            // Access and currency are always set. Readers, reader types, firmwares and merchant id
            // are set only when the response carries them; otherwise they are left as they were.
            dynamicDataHolder.getAccessToOperationsDataHolder().setAccessToOperationsData(new AccessConverter().
                    convert(data.getResponse().getAccess()));
            if (data.getResponse().getReaders() != null) {
                dynamicDataHolder.getCardReadersDataHolder().setReadersData((data.getResponse()).getReaders().
                        getArrayOfReaders());
            }
            if (data.getResponse().getCardReaderTypes() != null) {
                dynamicDataHolder.getCardReadersDataHolder().setReaderTypes((data.getResponse())
                        .getCardReaderTypes().getReaderTypes());
            }
            dynamicDataHolder.getCurrencyDataHolder().setCurrency(data.getResponse().getCurrency());
            if (data.getResponse().getReaderFirmwares() != null) {
                dynamicDataHolder.getFirmwareDataHolder().setReaderFirmwares(data.getResponse()
                        .getReaderFirmwares().getListOfReaderFirmwares());
            }
            if (data.getResponse().getMerchantId() != null) {
                MerchantIdHolder.getInstance().setMerchantId(data.getResponse().getMerchantId());
            }
        }
        // Called for every ResultType. On failure no state is changed, and the response is passed
        // on exactly as returned.
        handler.handle(new AuthorizationOutputDataToAuthorizationResultConverter().convert(data), data.getResponse());
    }
}

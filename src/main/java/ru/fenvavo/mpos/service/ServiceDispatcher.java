/*
 * Serves as the single entry point of the mobile payment service: init builds a network manager
 * and one service object per area, and most public methods then pass their request to one of those
 * services together with a caller-supplied handler that receives the outcome. One
 * DynamicDataHolder is shared by the configuration, transaction and card-reader modules and is
 * also passed with authorization, hardware and workflow calls, so state written on one path is
 * seen on the others. init must run before the other methods, because the service fields stay null
 * until then. Being authorized gates several reads: the operation and card reader lists come back
 * empty when the user is not authorized. shutdown closes the session-expiry controller created in
 * init.
 */
package ru.fenvavo.mpos.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.authorization.AuthorizationModuleImpl;
import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.cardreader.CardReaderModuleImpl;
import com.google.common.collect.Lists;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.VoidResult;
import ru.fenvavo.mpos.service.configuration.ConfigurationModuleImpl;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.dto.GetTransactionsListDto;
import ru.fenvavo.mpos.service.dto.TransactionDateDto;
import ru.fenvavo.mpos.service.handling.ActivationConfirmHandler;
import ru.fenvavo.mpos.service.handling.ActivationFirstStepHandler;
import ru.fenvavo.mpos.service.handling.ActivationHandler;
import ru.fenvavo.mpos.service.handling.ActivationSecondStepHandler;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderHandler;
import ru.fenvavo.mpos.service.handling.AuthorizationHandler;
import ru.fenvavo.mpos.service.handling.ChangePasswordHandler;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.handling.GetMerchantUsersHandler;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.LogOutHandler;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.RegisterHandler;
import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.SendOldAndNewPasswordsHandler;
import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.handling.SessionExpiringHandler;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;
import ru.fenvavo.mpos.service.handling.SetTransactionDateHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;
import ru.fenvavo.mpos.service.handling.transactions.EnterServiceMenuFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.hardware.HardwareModuleImpl;
import ru.fenvavo.mpos.service.hardware.dto.GetCardReaderForTransactionDto;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;
import ru.fenvavo.mpos.service.internal.AuthorizationService;
import ru.fenvavo.mpos.service.internal.CardReaderService;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.internal.HardwareService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.TransactionService;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.internal.impl.AuthorizationServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.CardReaderServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.ConfigurationServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.HardwareServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.TransactionServiceImpl;
import ru.fenvavo.mpos.service.internal.impl.WorkFlowServiceImpl;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.ResponseProcessingStrategyImpl;
import ru.fenvavo.mpos.service.network.json.CustomMatcherJson;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.network.xml.CustomMatcher;
import ru.fenvavo.mpos.service.network.xml.MatchingXMLDeserializer;
import ru.fenvavo.mpos.service.result.Result;
import ru.fenvavo.mpos.service.transactions.TransactionsModuleImpl;
import ru.fenvavo.mpos.service.transactions.dto.EnterServiceMenuDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.workflow.WorkFlowModuleImpl;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;
import ru.fenvavo.utils.network.serialization.XmlSerializer;

public class ServiceDispatcher {

    /**
     * Created with the dispatcher rather than in init, so it already exists when init wires it
     * into the configuration, transaction and card-reader modules and services; the same instance
     * is also passed with many delegated calls.
     */
    private final DynamicDataHolder dynamicDataHolder = new DynamicDataHolder();

    /**
     * Assigned in initNetworkManager and then handed to every module that init builds, except the
     * hardware module, which gets only the context.
     */
    private NetworkManager networkManager;

    /**
     * The same controller is given to the authorization and transaction services; shutdown closes
     * it.
     */
    private SessionExpiringController sessionExpiringController;

    /**
     * This field and the other service fields below stay null until init assigns them, so a
     * delegating method called before init throws NullPointerException.
     */
    private AuthorizationService authorizationService;

    private HardwareService hardwareService;

    private CardReaderService cardReaderService;

    private WorkFlowService workFlowService;

    private ConfigurationService configurationService;

    private TransactionService transactionService;

    /**
     * Package-private way to replace the configuration service; init assigns the field again, so a
     * value set before init is overwritten.
     */
    void setConfigurationService(final ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    public void init(Context context, String url, Format format, Scheme sslScheme, String iso3Language,
                     SessionExpiringHandler sessionExpiringHandler) {
        // The static DataHolder is set up first with the context and the ISO 3 language code,
        // before the network manager and the services below are built.
        DataHolder.init(context, iso3Language);

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                return null;
            }

        };

        // Must come before the modules below, because each one receives the networkManager
        // reference in its constructor and would otherwise keep null; the preferences come from a
        // private Android preferences file named "preferences".
        initNetworkManager(url, format, sslScheme, context.getSharedPreferences("preferences", Context.MODE_PRIVATE));
        // Built before the authorization and transaction services, which take this controller in
        // their constructors.
        sessionExpiringController = new SessionExpiringController(sessionExpiringHandler);

        hardwareService = new HardwareServiceImpl(new HardwareModuleImpl(context));
        // The workflow service is built before the authorization and transaction services because
        // both receive it as a constructor argument.
        workFlowService = new WorkFlowServiceImpl(new WorkFlowModuleImpl(networkManager));
        authorizationService = new AuthorizationServiceImpl(new AuthorizationModuleImpl(networkManager),
                workFlowService, sessionExpiringController);
        // The configuration module and the service that wraps it both get the same
        // dynamicDataHolder, as do the transaction and card-reader modules below.
        configurationService = new ConfigurationServiceImpl(new ConfigurationModuleImpl(networkManager,
                dynamicDataHolder), dynamicDataHolder);
        transactionService = new TransactionServiceImpl(new TransactionsModuleImpl(context, networkManager,
                dynamicDataHolder), workFlowService, dynamicDataHolder, sessionExpiringController);
        cardReaderService = new CardReaderServiceImpl(new CardReaderModuleImpl(networkManager, dynamicDataHolder));
    }

    /**
     * Builds the serializer and deserializer of both dialects; the network manager sends each
     * request in the one that its class is written for, and the format decides for a class written
     * for both.
     */
    private void initNetworkManager(String url, Format format, Scheme scheme, SharedPreferences preferences) {
        networkManager = new NetworkManager();
        // In JSON only the listed types get custom mapping: payment, activation and card transaction
        // types on the way out, and reader type, payment advice type and Boolean on the way in.
        CustomMatcherJson customMatcherJson = new CustomMatcherJson();
        // Keyed by class, so each listed type maps to exactly one custom serializer and a second
        // put for the same class would replace the first.
        Map<Class<?>, JsonSerializer<?>> customSerializers = new HashMap<>();
        customSerializers.put(PaymentType.class, customMatcherJson.matchSerializer(PaymentType.class));
        customSerializers.put(ActivationType.class, customMatcherJson.matchSerializer(ActivationType.class));
        customSerializers.put(CardTransType.class, customMatcherJson.matchSerializer(CardTransType.class));
        Map<Class<?>, JsonDeserializer<?>> customDeserializers = new HashMap<>();
        customDeserializers.put(CardReaderType.class, customMatcherJson.matchDeserializer(CardReaderType
                .class));
        customDeserializers.put(PaymentAdviceType.class, customMatcherJson.matchDeserializer(
                PaymentAdviceType.class));
        customDeserializers.put(Boolean.class, customMatcherJson.matchDeserializer(Boolean.class));
        // Both XML and JSON serializers and deserializers are handed over together with the chosen
        // format and the preferences opened in init.
        networkManager.init(url, scheme, false, 60, 5, new ResponseProcessingStrategyImpl(), format,
                new XmlSerializer(), new MatchingXMLDeserializer(new CustomMatcher()),
                new ru.fenvavo.utils.network.serialization.JsonSerializer(customSerializers),
                new ru.fenvavo.utils.network.deserialization.JsonDeserializer(customDeserializers), preferences);
    }

    /**
     * Makes no service call: the handler is invoked at once, on the calling thread, with an empty
     * VoidResult.
     */
    public void authorize(AuthorizationHandler authorizationHandler) {
        authorizationHandler.handle(new VoidResult());
    }

    public void sendLoginAndPassword(LoginAndPasswordDto loginAndPasswordDto,
                                     SendLoginAndPasswordHandler sendLoginAndPasswordHandler) {
        // The shared data holder goes along so the authorization service can read or write session
        // state that other services use.
        authorizationService.sendLoginAndPassword(loginAndPasswordDto, sendLoginAndPasswordHandler, dynamicDataHolder);
    }

    public void logOut(LogOutHandler logOutHandler) {
        // Goes through the authorization service with the shared holder, unlike
        // clearAuthorization, which only resets the flag.
        authorizationService.logOut(logOutHandler, dynamicDataHolder);
    }

    public void changePassword(ChangePasswordHandler changePasswordHandler) {
        // Like authorize, this calls the handler at once with a VoidResult; the passwords
        // themselves travel through sendOldAndNewPasswords.
        changePasswordHandler.handle(new VoidResult());
    }

    public void sendOldAndNewPasswords(OldAndNewPasswordsDto oldAndNewPasswordsDto,
                                       SendOldAndNewPasswordsHandler sendOldAndNewPasswordsHandler) {
        authorizationService.sendOldAndNewPasswords(oldAndNewPasswordsDto, sendOldAndNewPasswordsHandler,
                dynamicDataHolder);
    }

    public void register(final RegisterHandler handler) {
        // Calls the handler synchronously with an empty VoidResult and makes no service call.
        handler.handle(new VoidResult());
    }

    public void activate(final ActivationHandler handler) {
        // Calls the handler synchronously with an empty VoidResult and makes no service call.
        handler.handle(new VoidResult());
    }

    public void sendActivationFirstStepData(ActivationDto activationDto, ActivationFirstStepHandler handler) {
        // The first two activation steps pass only the DTO and handler; only confirmActivation
        // also hands over the shared data holder.
        authorizationService.sendActivationFirstStepData(activationDto, handler);
    }

    public void sendActivationCode(ActivationDto activationDto, ActivationSecondStepHandler handler) {
        authorizationService.sendActivationCode(activationDto, handler);
    }

    public void confirmActivation(ActivationDto activationDto, ActivationConfirmHandler handler) {
        authorizationService.confirmActivation(activationDto, handler, dynamicDataHolder);
    }

    /**
     * Registration variant of sending card reader data, routed to the authorization service rather
     * than the card-reader service used for additional readers.
     */
    public void sendCardReaderCodeAndPinInRegistration(CardReaderInformationDto cardReaderInformationDto,
                                                       SendCardReaderDataHandler sendCardReaderDataHandler) {
        authorizationService.sendCardReaderCodeAndPinInRegistration(cardReaderInformationDto,
                sendCardReaderDataHandler);
    }

    public void getCardReaderInformation(CardReaderType cardReaderType,
                                         GetCardReaderInformationHandler getCardReaderInformationHandler) {
        // The hardware service gets the shared holder here, so reader information it finds can be
        // stored where the other services see it.
        hardwareService.getCardReaderInformation(cardReaderType, getCardReaderInformationHandler, dynamicDataHolder);
    }

    /**
     * Takes no handler and returns nothing, so the caller gets no outcome from this call.
     */
    public void selectCardReader(SelectCardReaderDto selectCardReaderDto) {
        hardwareService.selectCardReader(selectCardReaderDto);
    }

    public void sendRegisterData(RegisterDto registerDto, SendLoginAndPasswordHandler handler) {
        // Registration reuses SendLoginAndPasswordHandler, so the same handler type receives both
        // login and registration results.
        authorizationService.sendRegisterData(registerDto, handler, dynamicDataHolder);
    }

    public void getMerchantUsers(GetMerchantUsersDto getMerchantUsersDto,
                                 GetMerchantUsersHandler getMerchantUsersHandler) {
        authorizationService.getMerchantUsers(getMerchantUsersDto, getMerchantUsersHandler);
    }

    /**
     * @param sendWorkFlowParametersHandler result can be analyzed in SendWorkFlowParametersHandler
     */
    public void sendWorkFlowParameters(SendWorkFlowParametersDto sendWorkFlowParametersDto,
                                       SendWorkFlowParametersHandler sendWorkFlowParametersHandler) {
        workFlowService.sendWorkFlowParameters(sendWorkFlowParametersDto, sendWorkFlowParametersHandler,
                dynamicDataHolder);
    }

    /**
     * @param addAdditionalCardReaderHandler result can be analyzed in AddAdditionalCardReaderHandler
     */
    public void addAdditionalCardReader(AddAdditionalCardReaderHandler addAdditionalCardReaderHandler) {
        cardReaderService.addAdditionalCardReader(addAdditionalCardReaderHandler, dynamicDataHolder);
    }

    /**
     * @param sendCardReaderDataHandler result can be analyzed in SendCardReaderDataHandler
     */
    public void sendPrimaryDataInAddAdditionalCardReader(CardReaderInformationDto cardReaderInformationDto,
                                                         SendCardReaderDataHandler sendCardReaderDataHandler) {
        cardReaderService.sendPrimaryDataInAddAdditionalCardReader(cardReaderInformationDto,
                sendCardReaderDataHandler);
    }

    public void sendFinalDataInAddAdditionalCardReader(CardReaderInformationDto cardReaderInformationDto,
                                                       AddAdditionalCardReaderFinalRequestHandler
                                                               addAdditionalCardReaderFinalRequestHandler) {
        cardReaderService.sendFinalDataInAddAdditionalCardReader(cardReaderInformationDto,
                addAdditionalCardReaderFinalRequestHandler);
    }

    /**
     * @param paymentHandler result can be analyzed in PaymentHandler
     */
    public void makeCardPayment(PaymentHandler paymentHandler) {
        // Card and cash payments go to separate transaction-service methods but report through the
        // same PaymentHandler type.
        transactionService.makeCardPayment(paymentHandler);
    }

    /**
     * @param paymentHandler result can be analyzed in PaymentHandler
     */
    public void makeCashPayment(PaymentHandler paymentHandler) {
        transactionService.makeCashPayment(paymentHandler);
    }

    public void revertCurrentOperation(RevertCurrentOperationHandler revertCurrentOperationHandler) {
        transactionService.revertCurrentOperation(revertCurrentOperationHandler);
    }

    public void setCardShortPan(GetTransactionsListDto getTransactionsListDto,
                                SetCardShortPanHandler setCardShortPanHandler) {
        transactionService.setCardShortPan(getTransactionsListDto, setCardShortPanHandler);
    }

    public void setTransactionDate(TransactionDateDto transactionDateDto,
                                   SetTransactionDateHandler setTransactionDateHandler) {
        transactionService.setTransactionDate(transactionDateDto, setTransactionDateHandler);
    }

    /**
     * Reader list comes from getInformationAboutCardReaders, which is empty when the user is not
     * authorized, so an unauthorized caller always gets the error branch.
     */
    public void getCardReaderForTransaction(GetCardReaderForTransactionHandler handler) {
        List<Reader> cardReaders = getInformationAboutCardReaders();
        // With exactly one reader the handler first receives the list as a successful result, then
        // the hardware service is called with that reader's type and the same handler, so the
        // handler can be called twice.
        if (cardReaders.size() == 1) {
            handler.handle(new GetCardReaderForTransactionResult(ResultType.SUCCESSFUL, null, cardReaders,
                    new ArrayList<String>(), null));
            hardwareService.getCardReaderForTransaction(cardReaders.get(0).getCardReaderType(), handler);
        } else if (cardReaders.size() == 0) {
            // Zero readers gives a WITH_ERROR result carrying only the message, with no reader
            // list.
            handler.handle(new GetCardReaderForTransactionResult(ResultType.WITH_ERROR,
                    "No available card readers found."));
        } else {
            // Two or more readers only report the list; no hardware call is made, and the caller
            // picks one through setCardReaderToUse.
            handler.handle(new GetCardReaderForTransactionResult(ResultType.SUCCESSFUL, null, cardReaders,
                    new ArrayList<String>(), null));
        }
    }

    public void setCardReaderToUse(GetCardReaderForTransactionDto getCardReaderForTransactionDto,
                                   GetCardReaderForTransactionHandler getCardReaderForTransactionHandler) {
        // Same hardware call as the single-reader branch above, but with the reader type chosen by
        // the caller.
        hardwareService.getCardReaderForTransaction(getCardReaderForTransactionDto.getCardReaderType(),
                getCardReaderForTransactionHandler);
    }

    /**
     * @param transactionFlowHandler result can be analyzed in TransactionFlowHandler
     */
    public void performTransaction(TransactionDto transactionDto, TransactionFlowHandler transactionFlowHandler) {
        transactionService.performTransaction(transactionDto, transactionFlowHandler);
    }

    /**
     * The intersection bound requires one object that is both a Handler of
     * ReconciliationOperationResult and a ReconciliationFlowHandler, so a single argument serves
     * both roles.
     */
    public <T extends Handler<ReconciliationOperationResult> & ReconciliationFlowHandler> void makeReconciliationDuringTransaction(
            CardReader cardReader, T reconciliationFlowHandler) {
        transactionService.performReconciliationDuringTransaction(cardReader, reconciliationFlowHandler);
    }

    public void enterServiceMenu(EnterServiceMenuDto dto, EnterServiceMenuFlowHandler enterServiceMenuFlowHandler) {
        transactionService.enterServiceMenu(dto, enterServiceMenuFlowHandler);
    }

    public boolean isAuthorized() {
        return authorizationService.isAuthorized();
    }

    public void clearAuthorization() {
        // Only sets the authorization flag to false; unlike logOut it passes no handler and no
        // data holder.
        authorizationService.setAuthorized(false);
    }

    public boolean isOperationAllowed(OperationType operationType) {
        // Short-circuits: when not authorized the configuration service is not consulted and the
        // answer is false.
        return isAuthorized() && configurationService.isOperationAllowed(operationType);
    }

    public List<OperationType> getAllowedOperationsList() {
        // When not authorized a new empty mutable list is returned on each call, so callers never
        // see null from this path.
        return isAuthorized() ? configurationService.getAllowedOperationsList() : Lists.<OperationType>newArrayList();
    }

    public List<ActivationType> getAllowedActivationTypes() {
        // Not gated by authorization, unlike the allowed operations list, so it is answered even
        // before login.
        return configurationService.getAllowedActivationTypes();
    }

    public UserData getLastActivatedUser() {
        return configurationService.getLastActivatedUser();
    }

    public String getLastUsedSession() {
        return configurationService.getLastUsedSession();
    }

    public List<Reader> getInformationAboutCardReaders() {
        return isAuthorized() ? cardReaderService.getInformationAboutCardReaders() : Lists.<Reader>newArrayList();
    }

    /**
     * Synchronous: any exception from the configuration service is caught and turned into a
     * WITH_EXCEPTION result carrying its message, which can be null if the exception has none.
     */
    public Result setLanguage(SetLanguageDto dto) {
        Result result;
        try {
            configurationService.setLanguage(dto);
            result = new Result(ResultType.SUCCESSFUL, null);
        } catch (Exception e) {
            result = new Result(ResultType.WITH_EXCEPTION, e.getMessage());
        }
        return result;
    }

    /**
     * Same catch-and-wrap pattern as setLanguage; success yields SUCCESSFUL with a null message.
     */
    public Result setNewServerUrl(String newUrl) {
        Result result;
        try {
            configurationService.setNewServerUrl(newUrl);
            result = new Result(ResultType.SUCCESSFUL, null);
        } catch (Exception e) {
            result = new Result(ResultType.WITH_EXCEPTION, e.getMessage());
        }
        return result;
    }

    /**
     * Overload that also passes a new scheme to the configuration service, with the same
     * exception-to-result wrapping.
     */
    public Result setNewServerUrl(String newUrl, Scheme newScheme) {
        Result result;
        try {
            configurationService.setNewServerUrl(newUrl, newScheme);
            result = new Result(ResultType.SUCCESSFUL, null);
        } catch (Exception e) {
            result = new Result(ResultType.WITH_EXCEPTION, e.getMessage());
        }
        return result;
    }

    public void checkConnection(CheckConnectionHandler checkConnectionHandler) {
        configurationService.checkConnection(checkConnectionHandler);
    }

    public void getLicense(GetLicenseHandler getLicenseHandler) {
        configurationService.getLicense(getLicenseHandler);
    }

    /**
     * Takes no handler and returns nothing; like completeTransaction, it only forwards to the
     * transaction service.
     */
    public void processOnlineTransaction() {
        transactionService.processOnlineTransaction();
    }

    public void sendTransactionUserData(TransactionConfirmationDto dto) {
        // The public name differs from the service method: user data here goes to
        // setUserInformation.
        transactionService.setUserInformation(dto);
    }

    public void completeTransaction() {
        transactionService.completeTransaction();
    }

    public void getTransactionsList(GetTransactionsListDto getTransactionsListDto,
                                    GetTransactionsListHandler handler) {
        // The DTO supplies the transaction type, short PAN, limit and offset, while the payment
        // type is always PaymentType.BOTH, so callers cannot restrict this listing to card or
        // cash.
        transactionService.getTransactionList(getTransactionsListDto.getTransactionType(),
                getTransactionsListDto.getCardShortPan(), PaymentType.BOTH, getTransactionsListDto.getLimit(), getTransactionsListDto.getOffset(), handler);
    }

    public void getTransactionDetails(GetTransactionDetailsDto getTransactionDetailsDto,
                                      GetTransactionDetailsHandler handler) {
        transactionService.getTransactionDetails(getTransactionDetailsDto, handler);
    }

    public void tryToReconnect(CardReader cardReader, String deviceName) {
        // Passes the caller's CardReader and device name straight to the hardware service, without
        // the shared holder.
        hardwareService.reconnectToCardReader(cardReader, deviceName);
    }

    public void shutdown() {
        // Closes only the session-expiry controller; the other services keep their references, and
        // calling this before init throws NullPointerException because the controller is created
        // there.
        sessionExpiringController.close();
    }

    public void tryToRepeatExecuteLastRequestInTransaction() {
        // Forwards to the transaction service, which decides which request counts as the last one
        // to repeat.
        transactionService.tryToRepeatExecuteLastRequest();
    }

    public void resendReceipt(ResendReceiptDto dto, ResendReceiptHandler handler) {
        // The DTO and handler are passed unchanged; the outcome reaches the caller only through
        // ResendReceiptHandler.
        transactionService.resendReceipt(dto, handler);
    }
}

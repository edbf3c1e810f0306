package ru.fenvavo.mpos.library.command;

import ru.fenvavo.mpos.library.command.impl.AddAdditionalCardReaderCommand;
import ru.fenvavo.mpos.library.command.impl.CardPaymentCommand;
import ru.fenvavo.mpos.library.command.impl.CardRefundCommand;
import ru.fenvavo.mpos.library.command.impl.CardReversalCommand;
import ru.fenvavo.mpos.library.command.impl.CashPaymentCommand;
import ru.fenvavo.mpos.library.command.impl.CashRefundCommand;
import ru.fenvavo.mpos.library.command.impl.CheckConnectionCommand;
import ru.fenvavo.mpos.library.command.impl.CompleteTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.EasyRefundCommand;
import ru.fenvavo.mpos.library.command.impl.EnterServiceMenuCommand;
import ru.fenvavo.mpos.library.command.impl.GetLicenseCommand;
import ru.fenvavo.mpos.library.command.impl.GetMerchantUsersCommand;
import ru.fenvavo.mpos.library.command.impl.GetTransactionDetailsCommand;
import ru.fenvavo.mpos.library.command.impl.GetTransactionsListCommand;
import ru.fenvavo.mpos.library.command.impl.ProcessOnlineTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.ReconciliationCommand;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.ResendReceiptCommand;
import ru.fenvavo.mpos.library.command.impl.ReversalCommand;
import ru.fenvavo.mpos.library.command.impl.RevertCurrentOperationCommand;
import ru.fenvavo.mpos.library.command.impl.SelectCardReaderCommand;
import ru.fenvavo.mpos.library.command.impl.SelectTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.SendPrimaryDataInAddAdditionalCardReaderCommand;
import ru.fenvavo.mpos.library.command.impl.SendTransactionUserDataCommand;
import ru.fenvavo.mpos.library.command.impl.SendWorkFlowDataCommand;
import ru.fenvavo.mpos.library.command.impl.SetCardShortPanCommand;
import ru.fenvavo.mpos.library.command.impl.SetDeviceToUseCommand;
import ru.fenvavo.mpos.library.command.impl.SetTransactionAmountCommand;
import ru.fenvavo.mpos.library.command.impl.SetTransactionDataForRefundCommand;
import ru.fenvavo.mpos.library.command.impl.SetTransactionDateCommand;
import ru.fenvavo.mpos.library.command.impl.TryToReconnectCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.ActivationCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.ActivationConfirmCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.AuthorizationCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.ChangePasswordCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.LogoutCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.RegisterCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendActivationCodeCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendActivationFirstStepDataCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendCardReaderCodeAndPinInRegistrationCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendLoginAndPasswordCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendOldAndNewPasswordsCommand;
import ru.fenvavo.mpos.library.command.impl.authorization.SendRegisterDataCommand;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

/**
 * Фабрика для команд
 */
public class Commands {

    /**
     * Возвращает команду для авторизации
     *
     * @param dispatcher сервис диспетчер
     * @return команду для авторизации
     */
    public static AuthorizationCommand authorizationCommand(ServiceDispatcher dispatcher) {
        // Every factory method builds a new command instance on each call. Nothing is cached or
        // shared, so state inside one command never leaks into the next call.
        return new AuthorizationCommand(dispatcher);
    }

    /**
     * Возвращает команду для изменения пароля
     *
     * @param dispatcher сервис диспетчер
     * @return команду для изменения пароля
     */
    public static ChangePasswordCommand changePasswordCommand(ServiceDispatcher dispatcher) {
        return new ChangePasswordCommand(dispatcher);
    }

    /**
     * Возвращает команду для проверки соединения
     *
     * @param dispatcher сервис диспетчер
     * @return команду для проверки соединения
     */
    public static CheckConnectionCommand checkConnectionCommand(ServiceDispatcher dispatcher) {
        return new CheckConnectionCommand(dispatcher);
    }

    /**
     * Возвращает команду для выхода пользователя из системы
     *
     * @param dispatcher сервис диспетчер
     * @return команду для выхода пользователя из системы
     */
    public static LogoutCommand logOutCommand(ServiceDispatcher dispatcher) {
        return new LogoutCommand(dispatcher);
    }

    /**
     * Возвращает команду для регистрации
     *
     * @param dispatcher сервис диспетчер
     * @return команду для регистрации
     */
    public static RegisterCommand registerCommand(ServiceDispatcher dispatcher) {
        return new RegisterCommand(dispatcher);
    }

    /**
     * Возвращает команду для активации
     *
     * @param dispatcher сервис диспетчер
     * @return команду для активации
     */
    public static ActivationCommand activationCommand(ServiceDispatcher dispatcher) {
        return new ActivationCommand(dispatcher);
    }

    /**
     * Возвращает команду для выбора считывающего устройства
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для выбора считывающего устройства
     */
    public static SelectCardReaderCommand selectCardReaderCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        // The processHolder passed in is the one the command works against. Pass the same holder
        // to all commands of one process so they share its data.
        return new SelectCardReaderCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки кода считывающего устройства и пинкода при регистрации
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки кода считывающего устройства и пинкода при регистрации
     */
    public static SendCardReaderCodeAndPinInRegistrationCommand sendCardReaderCodeAndPinInRegistrationCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendCardReaderCodeAndPinInRegistrationCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки сообщения с логином и паролем пользователя
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки сообщения с логином и паролем пользователя
     */
    public static SendLoginAndPasswordCommand sendLoginAndPasswordCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendLoginAndPasswordCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки сообщения смены пароля
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки сообщения смены пароля
     */
    public static SendOldAndNewPasswordsCommand sendOldAndNewPasswordsCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendOldAndNewPasswordsCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки данных регистрации
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки данных регистрации
     */
    public static SendRegisterDataCommand sendRegisterDataCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendRegisterDataCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для получения пользователей мерчанта
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для получения пользователей мерчанта
     */
    public static GetMerchantUsersCommand getMerchantUsersCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new GetMerchantUsersCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки данных о потоке работы
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки данных о потоке работы
     */
    public static SendWorkFlowDataCommand sendWorkFlowDataCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendWorkFlowDataCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для оплаты картой
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для оплаты картой
     */
    public static CardPaymentCommand cardPaymentCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new CardPaymentCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для добавления дополнительного считывающего устройства
     *
     * @param dispatcher сервис диспетчер
     * @return команду для добавления дополнительного считывающего устройства
     */
    public static AddAdditionalCardReaderCommand addAdditionalCardReaderCommand(ServiceDispatcher dispatcher) {
        return new AddAdditionalCardReaderCommand(dispatcher);
    }

    /**
     * Возвращает команду для отправки первичных данных при добавлении дополнительного считывающего устройства
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки первичных данных при добавлении дополнительного считывающего устройства
     */
    public static SendPrimaryDataInAddAdditionalCardReaderCommand sendPrimaryDataInAddAdditionalCardReaderCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendPrimaryDataInAddAdditionalCardReaderCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для установки суммы транзакции
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для установки суммы транзакции
     */
    public static SetTransactionAmountCommand setTransactionAmountCommand(ProcessDataHolder processHolder) {
        // This command gets no dispatcher, so it can only work with the process holder it is
        // given.
        return new SetTransactionAmountCommand(processHolder);
    }

    /**
     * Возвращает команду для установки данных для возврата транзакции
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для установки данных для возврата транзакции
     */
    public static SetTransactionDataForRefundCommand setTransactionDataForRefundCommand(ProcessDataHolder processHolder) {
        // Like the amount command, this one is built from the process holder alone.
        return new SetTransactionDataForRefundCommand(processHolder);
    }

    /**
     * Возвращает команду для передачи устройства, на котором будет производится транзакция
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для передачи устройства, на котором будет производится транзакция
     */
    public static SetDeviceToUseCommand setDeviceToUseCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SetDeviceToUseCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для оплаты наличными
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для оплаты наличными
     */
    public static CashPaymentCommand cashPaymentCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new CashPaymentCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для возврата картой
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для возврата картой
     */
    public static CardRefundCommand cardRefundCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        // The card refund gets a dispatcher and the holder. cashRefundCommand below gets only the
        // holder.
        return new CardRefundCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для "простого" возврата картой
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для "простого" возврата картой
     */
    public static EasyRefundCommand easyCardRefundCommand(ProcessDataHolder processHolder) {
        // Card and cash "simple" refunds use the same command class. Only the
        // TransactionMoneyInteractionType passed here decides which kind is built: CARD here.
        return new EasyRefundCommand(processHolder, TransactionMoneyInteractionType.CARD);
    }

    /**
     * Возвращает команду для "простого" возврата наличными
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для "простого" возврата наличными
     */
    public static EasyRefundCommand easyCashRefundCommand(ProcessDataHolder processHolder) {
        // Same class as easyCardRefundCommand, but built with CASH. Changing this argument
        // switches the refund type without any other change.
        return new EasyRefundCommand(processHolder, TransactionMoneyInteractionType.CASH);
    }

    /**
     * Возвращает команду для выбора транзакции
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для выбора транзакции
     */
    public static SelectTransactionCommand selectTransactionCommand(ProcessDataHolder processHolder) {
        return new SelectTransactionCommand(processHolder);
    }

    /**
     * Возвращает команду для установки короткого номера карты
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для установки короткого номера карты
     */
    public static SetCardShortPanCommand setCardShortPanCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SetCardShortPanCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для выполнения возврата наличными
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для выполнения возврата наличными
     */
    public static CashRefundCommand cashRefundCommand(ProcessDataHolder processHolder) {
        // Built from the process holder alone, unlike the card refund, which also takes a
        // dispatcher.
        return new CashRefundCommand(processHolder);
    }

    /**
     * Возвращает команду для установки даты транзакции
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для установки даты транзакции
     */
    public static SetTransactionDateCommand setTransactionDateCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SetTransactionDateCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для выполнения отмены транзакции
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для выполнения отмены транзакции
     */
    public static ReversalCommand reversalCommand(ProcessDataHolder processHolder) {
        // Built from the process holder alone. cardReversalCommand below is a separate class with
        // the same argument.
        return new ReversalCommand(processHolder);
    }

    /**
     * Возвращает команду для процессинга онлайн транзакции на сервере
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для процессинга онлайн транзакции на сервере
     */
    public static ProcessOnlineTransactionCommand processOnlineTransactionCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new ProcessOnlineTransactionCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки пользовательских данных транзакции
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки пользовательских данных транзакции
     */
    public static SendTransactionUserDataCommand sendTransactionUserDataCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendTransactionUserDataCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отмены операции по карте
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отмены операции по карте
     */
    public static CardReversalCommand cardReversalCommand(ProcessDataHolder processHolder) {
        // A different class from ReversalCommand, built from the same kind of argument.
        return new CardReversalCommand(processHolder);
    }

    /**
     * Возвращает команду для отмены текущей операции
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отмены текущей операции
     */
    public static RevertCurrentOperationCommand revertCurrentOperationCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        // Takes both the dispatcher and the holder, unlike the reversal commands above.
        return new RevertCurrentOperationCommand(dispatcher, processHolder);
    }


    /**
     * Возвращает команду для сведения
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для сведения
     */
    public static ReconciliationCommand reconciliationCommand(ProcessDataHolder processHolder) {
        // This reconciliation needs only the holder. The in-transaction variant below also takes a
        // dispatcher.
        return new ReconciliationCommand(processHolder);
    }

    /**
     * Возвращает команду для захода в сервисное меню
     *
     * @param processHolder контекст данных о текущем процессе
     * @return команду для захода в сервисное меню
     */
    public static EnterServiceMenuCommand enterServiceMenuCommand(ProcessDataHolder processHolder) {
        return new EnterServiceMenuCommand(processHolder);
    }

    /**
     * Возвращает команду для завершения транзакции
     *
     * @param dispatcher сервис диспетчер
     * @return команду для завершения транзакции
     */
    public static CompleteTransactionCommand completeTransactionCommand(ServiceDispatcher dispatcher) {
        // Built from the dispatcher alone, with no process holder, so it does not read the current
        // process data.
        return new CompleteTransactionCommand(dispatcher);
    }

    /**
     * Возвращает команду для получения списка транзакций
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для получения списка транзакций
     */
    public static GetTransactionsListCommand getTransactionsListCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new GetTransactionsListCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для получения детальной информации о транзакции
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для получения детальной информации о транзакции
     */
    public static GetTransactionDetailsCommand getTransactionDetailsCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new GetTransactionDetailsCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для попытки переподключения
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для попытки переподключения
     */
    public static TryToReconnectCommand tryToReconnectCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new TryToReconnectCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки данных первого шага активации
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки данных первого шага активации
     */
    public static SendActivationFirstStepDataCommand sendActivationFirstStepDataCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendActivationFirstStepDataCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для отправки кода активации
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для отправки кода активации
     */
    public static SendActivationCodeCommand sendActivationCodeCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new SendActivationCodeCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для подтверждения активации
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для подтверждения активации
     */
    public static ActivationConfirmCommand activationConfirmCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        return new ActivationConfirmCommand(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для запроса лицензии
     *
     * @param dispatcher сервис диспетчер
     * @return команду для запроса лицензии
     */
    public static GetLicenseCommand getLicenseCommand(ServiceDispatcher dispatcher) {
        // Built from the dispatcher alone, like the other commands that take no process holder.
        return new GetLicenseCommand(dispatcher);
    }

    /**
     * Возвращает команду для сведения во время транзакции
     *
     * @param dispatcher    сервис диспетчер
     * @param processHolder контекст данных о текущем процессе
     * @return команду для сведения во время транзакции
     */
    public static ReconciliationDuringTransactionCommand reconciliationDuringTransactionCommand(ServiceDispatcher dispatcher, ProcessDataHolder processHolder) {
        // The diamond infers the type arguments, but the method's declared return type is the raw
        // class, so callers get the command without type arguments.
        return new ReconciliationDuringTransactionCommand<>(dispatcher, processHolder);
    }

    /**
     * Возвращает команду для повторной отправки чека
     *
     * @param dispatcher        сервис диспетчер
     * @param processDataHolder контекст данных о текущем процессе
     * @return команду для повторной отправки чека
     */
    public static ResendReceiptCommand resendReceiptCommand(ServiceDispatcher dispatcher, ProcessDataHolder processDataHolder) {
        // The parameter is named processDataHolder here but plays the same role as processHolder
        // in the other methods.
        return new ResendReceiptCommand(dispatcher, processDataHolder);
    }
}

package ru.fenvavo.mpos.library;

import java.util.List;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ChangePasswordCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.GetMerchantUsersCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LogOutCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

/**
 * Entry points for authorization, registration, activation and password flows; most send methods
 * deliver user input to a flow that is already running.
 */
public interface AuthorizationManager {

    /**
     * Авторизация пользователя
     *
     * @param callbackHandler
     */
    void authorize(AuthorizationCallbackHandler callbackHandler);

    /**
     * Регистрация
     *
     * @param callbackHandler
     */
    void register(RegisterCallbackHandler callbackHandler);

    /**
     * Активация пользователя
     *
     * @param activationCallbackHandler
     */
    void activate(ActivationCallbackHandler activationCallbackHandler);

    /**
     * Получение данных для активации пользователя
     *
     * @param activationType
     * @param value
     */
    void sendActivationFirstStepData(ActivationType activationType, String value);

    /**
     * Отправка кода активации пользователю
     *
     * @param activationCode
     */
    void sendActivationCode(String activationCode);

    /**
     * Подтверждение активации пользователя.
     *
     * @param username
     */
    void confirmActivation(String username);

    /**
     * Подключение устройства
     *
     * @param macAddress
     */
    void selectCardReader(String macAddress);

    /**
     * Ввод лоигна и пароля
     *
     * @param login
     * @param password
     */
    void sendLoginAndPassword(String login, String password);

    /**
     * Ввод данных для регистрации
     *
     * @param login
     * @param password
     * @param fullName
     */
    void sendLoginPasswordAndFullName(String login, String password, String fullName);

    /**
     * Ввод данных циклом процесса WorkFlow
     *
     * @param parameterList
     */
    void sendWorkFlowData(List<Parameter> parameterList);

    /**
     * Отправить код с считывателя карт
     *
     * @param pinCode
     * @param pan
     */
    void sendCardReaderCodeAndPin(String pinCode, String pan);

    /**
     * Ввод старого и нового пароля
     *
     * @param oldPassword
     * @param newPassword
     */
    void sendOldAndNewPasswords(String oldPassword, String newPassword);

    /**
     * Смена пароля
     *
     * @param callbackHandler
     */
    void changePassword(ChangePasswordCallbackHandler callbackHandler);

    /**
     * Получение списка сотрудников организации пользователя
     * @param callbackHandler
     * @param startPosition
     * @param itemLimit
     */
    void getMerchantUsers(GetMerchantUsersCallbackHandler callbackHandler, int startPosition, int itemLimit);

    /**
     * Пользователь Logs Out
     *
     * @param callbackHandler
     */
    void logOut(LogOutCallbackHandler callbackHandler);
}

/*
 * Declares the authorization operations: login, a three-call activation flow, password change,
 * logout, sending card reader data during registration, registration, and listing merchant users.
 * Every method returns void and takes a handler, so callers get results through that handler
 * instead of a return value.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.authorization.dto.LogOutDto;
import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.authorization.network.SendCardReaderDataInRegistrationResponse;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;

public interface AuthorizationModule {

    /**
     * Login and confirmActivation are the only two methods here whose handler is a
     * SessionInternalHandler.
     */
    void sendLoginAndPassword(LoginAndPasswordDto loginAndPasswordDto,
                              SessionInternalHandler<SendLoginAndPasswordOutputData> handler);

    /**
     * sendActivationFirstStepData, sendActivationCode and confirmActivation all take an
     * ActivationDto, and each uses a different handler type.
     */
    void sendActivationFirstStepData(ActivationDto activationDto, ActivationFirstStepInternalHandler handler);

    void sendActivationCode(ActivationDto activationDto, ActivationSecondStepInternalHandler handler);

    void confirmActivation(ActivationDto activationDto, SessionInternalHandler<ActivationConfirmOutputData> handler);

    void changePassword(OldAndNewPasswordsDto oldAndNewPasswordsDto, ChangePasswordInternalHandler handler);

    void logOut(LogOutDto logOutDto, LogOutInternalHandler handler);

    /**
     * This handler is parameterized with the raw network response class, not with an output data
     * wrapper.
     */
    void sendCardReaderCodeAndPinInRegistration(CardReaderInformationDto cardReaderInformationDto,
                                                SendCardReaderDataInternalHandler<SendCardReaderDataInRegistrationResponse> handler);

    void sendRegisterData(RegisterDto registerDto, SendRegisterDataInternalHandler handler);

    void getMerchantUsers(GetMerchantUsersDto getMerchantUsersDto, GetMerchantUsersInternalHandler handler);
}

/*
 * Implements AuthorizationModule by sending each call as a POST through the shared NetworkManager.
 * Every method follows the same shape: it wraps the DTO in a request object, names the response
 * class to parse into, and wraps the caller's handler in a matching callback receiver that later
 * delivers the result. Methods that carry passwords first run them through the operator password
 * encoder and write the encoded value back into the caller's DTO. Apart from the two final fields
 * set in the constructor, the class keeps no state between calls.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.authorization.dto.LogOutDto;
import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.authorization.network.ActivationConfirmRequest;
import ru.fenvavo.mpos.service.authorization.network.ActivationConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.ActivationFirstStepRequest;
import ru.fenvavo.mpos.service.authorization.network.ActivationFirstStepRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.ActivationFirstStepResponse;
import ru.fenvavo.mpos.service.authorization.network.ActivationSecondStepRequest;
import ru.fenvavo.mpos.service.authorization.network.ActivationSecondStepRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.ActivationSecondStepResponse;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationRequest;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.authorization.network.ChangePasswordRequest;
import ru.fenvavo.mpos.service.authorization.network.ChangePasswordRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.ChangePasswordResponse;
import ru.fenvavo.mpos.service.authorization.network.GetMerchantUsersRequest;
import ru.fenvavo.mpos.service.authorization.network.GetMerchantUsersRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.GetMerchantUsersResponse;
import ru.fenvavo.mpos.service.authorization.network.LogOutRequest;
import ru.fenvavo.mpos.service.authorization.network.LogOutRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.LogOutResponse;
import ru.fenvavo.mpos.service.authorization.network.SendCardReaderDataInRegistrationRequest;
import ru.fenvavo.mpos.service.authorization.network.SendCardReaderDataInRegistrationRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.SendCardReaderDataInRegistrationResponse;
import ru.fenvavo.mpos.service.authorization.network.SendRegisterDataRequest;
import ru.fenvavo.mpos.service.authorization.network.SendRegisterDataRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.authorization.network.SendRegisterDataResponse;
import ru.fenvavo.mpos.service.authorization.util.DefaultOperatorPasswordEncoder;
import ru.fenvavo.mpos.service.authorization.util.PasswordEncoder;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.network.NetworkManager;

public class AuthorizationModuleImpl implements AuthorizationModule {

    /**
     * This is the shared transport for every request: each method passes it a request, a response
     * class and a callback.
     */
    private final NetworkManager networkManager;

    /**
     * Every password passes through this encoder before it is sent. The encoder is fixed at
     * construction and cannot be replaced from outside.
     */
    private final PasswordEncoder operatorPasswordEncoder;

    public AuthorizationModuleImpl(NetworkManager networkManager) {
        this.networkManager = networkManager;
        // The encoder is created here instead of being passed in, so every instance uses
        // DefaultOperatorPasswordEncoder.
        this.operatorPasswordEncoder = new DefaultOperatorPasswordEncoder();
    }

    @Override
    public void sendLoginAndPassword(LoginAndPasswordDto loginAndPasswordDto,
                                     SessionInternalHandler<SendLoginAndPasswordOutputData> handler) {
        // This overwrites the DTO's plain password with the encoded one, so the caller's object
        // changes. Passing the same DTO again would encode the already encoded value.
        loginAndPasswordDto.setPassword(operatorPasswordEncoder.encode(loginAndPasswordDto.getPassword()));
        // The request is built after encoding so it carries the encoded password. The response is
        // parsed as AuthorizationResponse, the same class confirmActivation uses.
        networkManager.executePostRequest(new AuthorizationRequest(loginAndPasswordDto),
                AuthorizationResponse.class,
                new AuthorizationRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void logOut(LogOutDto logOutDto, LogOutInternalHandler handler) {
        // Logout sends the DTO unchanged, with no field encoded.
        networkManager.executePostRequest(new LogOutRequest(logOutDto), LogOutResponse.class,
                new LogOutRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void changePassword(OldAndNewPasswordsDto oldAndNewPasswordsDto, ChangePasswordInternalHandler handler) {
        // Both old and new passwords are encoded in place with the same encoder before the request
        // object is built, so afterwards the caller's DTO holds only encoded values.
        oldAndNewPasswordsDto.setOldPassword(operatorPasswordEncoder.encode(oldAndNewPasswordsDto.getOldPassword()));
        oldAndNewPasswordsDto.setNewPassword(operatorPasswordEncoder.encode(oldAndNewPasswordsDto.getNewPassword()));
        networkManager.executePostRequest(new ChangePasswordRequest(oldAndNewPasswordsDto), ChangePasswordResponse.class,
                new ChangePasswordRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void sendCardReaderCodeAndPinInRegistration(CardReaderInformationDto cardReaderInformationDto,
                                                       SendCardReaderDataInternalHandler<SendCardReaderDataInRegistrationResponse> handler) {
        // Card reader data is sent as given, with no encoding step. The generic handler is typed
        // to the raw response class.
        networkManager.executePostRequest(new SendCardReaderDataInRegistrationRequest(cardReaderInformationDto),
                SendCardReaderDataInRegistrationResponse.class,
                new SendCardReaderDataInRegistrationRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void sendRegisterData(RegisterDto registerDto, SendRegisterDataInternalHandler handler) {
        // This uses the same in-place encoding as login, so afterwards the registration DTO holds
        // the encoded password.
        registerDto.setPassword(operatorPasswordEncoder.encode(registerDto.getPassword()));
        networkManager.executePostRequest(new SendRegisterDataRequest(registerDto), SendRegisterDataResponse.class,
                new SendRegisterDataRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void getMerchantUsers(GetMerchantUsersDto getMerchantUsersDto, GetMerchantUsersInternalHandler handler) {
        // The DTO is sent without any field being transformed.
        networkManager.executePostRequest(new GetMerchantUsersRequest(getMerchantUsersDto),
                GetMerchantUsersResponse.class,
                new GetMerchantUsersRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void sendActivationFirstStepData(ActivationDto activationDto, ActivationFirstStepInternalHandler handler) {
        // The first activation step sends the DTO as it is. Of the three activation calls, only
        // confirmActivation encodes a password.
        networkManager.executePostRequest(new ActivationFirstStepRequest(activationDto),
                ActivationFirstStepResponse.class,
                new ActivationFirstStepRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void sendActivationCode(ActivationDto activationDto, ActivationSecondStepInternalHandler handler) {
        // The second step has its own response class, and its handler is built on
        // RepeatInternalHandler, unlike the first step's InternalHandler.
        networkManager.executePostRequest(new ActivationSecondStepRequest(activationDto),
                ActivationSecondStepResponse.class,
                new ActivationSecondStepRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void confirmActivation(ActivationDto activationDto,
                                  SessionInternalHandler<ActivationConfirmOutputData> handler) {
        // This is the only activation call that encodes the password, and it changes the caller's
        // ActivationDto in place.
        activationDto.setPassword(operatorPasswordEncoder.encode(activationDto.getPassword()));
        // The response is parsed as AuthorizationResponse, as for login, while the handler is
        // typed to ActivationConfirmOutputData, which adds a result code.
        networkManager.executePostRequest(new ActivationConfirmRequest(activationDto), AuthorizationResponse.class,
                new ActivationConfirmRequestNetworkCallbackReceiver(handler));
    }
}

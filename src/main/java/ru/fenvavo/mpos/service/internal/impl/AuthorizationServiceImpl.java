/*
 * Implements AuthorizationService by forwarding each call to AuthorizationModule, with the
 * caller's handler wrapped in a matching internal handler from impl.handling. Login, registration,
 * logout and activation confirmation hand this service to their internal handlers, and login and
 * registration also hand over the WorkFlowService. Login and activation confirmation additionally
 * wrap the internal handler with SessionProlongationInternalHandlerProxy and the shared
 * SessionExpiringController. The authorized flag lives here and is read and written under the
 * instance lock.
 */
package ru.fenvavo.mpos.service.internal.impl;

import ru.fenvavo.mpos.service.authorization.AuthorizationModule;
import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
import ru.fenvavo.mpos.service.authorization.dto.LogOutDto;
import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.ActivationConfirmHandler;
import ru.fenvavo.mpos.service.handling.ActivationFirstStepHandler;
import ru.fenvavo.mpos.service.handling.ActivationSecondStepHandler;
import ru.fenvavo.mpos.service.handling.GetMerchantUsersHandler;
import ru.fenvavo.mpos.service.handling.LogOutHandler;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.SendOldAndNewPasswordsHandler;
import ru.fenvavo.mpos.service.internal.AuthorizationService;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.internal.impl.handling.ActivationConfirmInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ActivationFirstStepInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ActivationSecondStepInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ChangePasswordInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetMerchantUsersInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.LogOutInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SendCardReaderDataInRegistrationInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SendLoginAndPasswordInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SendRegisterDataInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SessionProlongationInternalHandlerProxy;

public class AuthorizationServiceImpl implements AuthorizationService {
  /**
   * Starts false and changes only through setAuthorized. Both accessors are synchronized, so a
   * value written on one thread is visible to readers on another.
   */
  private boolean authorized;
  private final AuthorizationModule authorizationModule;
  private final WorkFlowService workFlowService;
  private final SessionExpiringController sessionExpiringController;

  /**
   * All three collaborators are stored as given, with no null check. The same
   * SessionExpiringController is shared by every wrapped handler this service creates.
   */
  public AuthorizationServiceImpl(AuthorizationModule authorizationModule, WorkFlowService workFlowService,
                                  SessionExpiringController sessionExpiringController) {
    this.authorizationModule = authorizationModule;
    this.workFlowService = workFlowService;
    this.sessionExpiringController = sessionExpiringController;
  }

  @Override
  public void sendLoginAndPassword(LoginAndPasswordDto data, SendLoginAndPasswordHandler handler, DynamicDataHolder dataHolder) {
    // data.getLogin() and data.getFullName() are read now and passed to the internal handler along
    // with the holder. The proxy wrap puts the session controller around that handler before the
    // module receives it.
    this.authorizationModule.sendLoginAndPassword(
        data, SessionProlongationInternalHandlerProxy.wrap(
            new SendLoginAndPasswordInternalHandlerImpl(this, workFlowService, handler, dataHolder, data.getLogin(),
                data.getFullName()),
            sessionExpiringController
        )
    );
  }

  @Override
  public void logOut(LogOutHandler handler, DynamicDataHolder dataHolder) {
    // The DTO is built from the session held in dataHolder, so dataHolder and its session data
    // holder must be non-null here. The same holder is also passed on to the internal handler.
    final LogOutDto data = new LogOutDto(dataHolder.getSessionDataHolder().getSession());

    this.authorizationModule.logOut(data, new LogOutInternalHandlerImpl(this, handler, dataHolder));
  }

  @Override
  public void sendOldAndNewPasswords(OldAndNewPasswordsDto data, SendOldAndNewPasswordsHandler handler, DynamicDataHolder dataHolder) {
    // The caller's DTO is changed in place. Login and session are overwritten from the holder, so
    // any values the caller put in those fields are replaced before changePassword sends the DTO.
    data.setLogin(dataHolder.getSessionDataHolder().getLogin());
    data.setSession(dataHolder.getSessionDataHolder().getSession());

    this.authorizationModule.changePassword(data, new ChangePasswordInternalHandlerImpl(handler));
  }

  @Override
  public void sendCardReaderCodeAndPinInRegistration(CardReaderInformationDto data, SendCardReaderDataHandler handler) {
    this.authorizationModule.sendCardReaderCodeAndPinInRegistration(data, new SendCardReaderDataInRegistrationInternalHandlerImpl(handler));
  }

  @Override
  public void sendRegisterData(RegisterDto data, SendLoginAndPasswordHandler handler, DynamicDataHolder dataHolder) {
    // Unlike login, the registration handler is not wrapped with
    // SessionProlongationInternalHandlerProxy. It receives only the login, not a full name.
    this.authorizationModule.sendRegisterData(data, new SendRegisterDataInternalHandlerImpl(this, this.workFlowService, handler, dataHolder, data.getLogin()));
  }

  @Override
  public void getMerchantUsers(GetMerchantUsersDto data, GetMerchantUsersHandler handler) {
    this.authorizationModule.getMerchantUsers(data, new GetMerchantUsersInternalHandlerImpl(handler));
  }

  @Override
  public void sendActivationFirstStepData(ActivationDto dto, ActivationFirstStepHandler handler) {
    this.authorizationModule.sendActivationFirstStepData(dto, new ActivationFirstStepInternalHandlerImpl(handler));
  }

  @Override
  public void sendActivationCode(ActivationDto dto, ActivationSecondStepHandler handler) {
    this.authorizationModule.sendActivationCode(dto, new ActivationSecondStepInternalHandlerImpl(handler));
  }

  @Override
  public void confirmActivation(ActivationDto dto, ActivationConfirmHandler handler, DynamicDataHolder dynamicDataHolder) {
    // dto.getDestination() is read now and passed to the internal handler. As with login, that
    // handler is wrapped with the session controller.
    this.authorizationModule.confirmActivation(dto, SessionProlongationInternalHandlerProxy.wrap(
        new ActivationConfirmInternalHandlerImpl(this, handler, dynamicDataHolder, dto.getDestination()),
        sessionExpiringController
    ));
  }

  @Override
  public synchronized boolean isAuthorized() {
    return authorized;
  }

  @Override
  public synchronized void setAuthorized(boolean authorized) {
    this.authorized = authorized;
  }
}

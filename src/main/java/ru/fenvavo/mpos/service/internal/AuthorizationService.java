/*
 * Declares the authorization operations used by the service layer: login, logout, password change,
 * card reader and registration data, merchant user lookup, three activation calls and a shared
 * authorized flag. Apart from isAuthorized, every method returns void, so results reach the caller
 * only through the handler argument. Methods that take a DynamicDataHolder give the implementation
 * access to session data. In the implementation shown here, logOut and sendOldAndNewPasswords take
 * the session from that holder.
 */
package ru.fenvavo.mpos.service.internal;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.authorization.dto.GetMerchantUsersDto;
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

public interface AuthorizationService {

  void sendLoginAndPassword(LoginAndPasswordDto data, SendLoginAndPasswordHandler handler, DynamicDataHolder dataHolder);

  void logOut(LogOutHandler handler, DynamicDataHolder dataHolder);

  void sendOldAndNewPasswords(OldAndNewPasswordsDto data, SendOldAndNewPasswordsHandler handler, DynamicDataHolder dataHolder);

  void sendCardReaderCodeAndPinInRegistration(CardReaderInformationDto data, SendCardReaderDataHandler handler);

  void sendRegisterData(RegisterDto data, SendLoginAndPasswordHandler handler, DynamicDataHolder dataHolder);

  void getMerchantUsers(GetMerchantUsersDto data, GetMerchantUsersHandler handler);

  void sendActivationFirstStepData(ActivationDto dto, ActivationFirstStepHandler handler);

  void sendActivationCode(ActivationDto dto, ActivationSecondStepHandler activationSecondStepHandler);

  void confirmActivation(ActivationDto dto, ActivationConfirmHandler activationConfirmHandler, DynamicDataHolder dynamicDataHolder);

  /**
   * Reports the flag that is written through setAuthorized. The implementation shown guards both
   * accessors with the same lock, so a value written on one thread is seen by readers on another.
   */
  boolean isAuthorized();

  void setAuthorized(boolean authorized);
}

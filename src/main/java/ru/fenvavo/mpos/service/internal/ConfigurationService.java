/*
 * Declares configuration queries and settings: which operations and activation types are allowed,
 * the last activated user and session, the interface language and the server address. It also
 * declares handler-based connection and license checks.
 */
package ru.fenvavo.mpos.service.internal;

import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;

public interface ConfigurationService {
  boolean isOperationAllowed(OperationType operationType);

  List<OperationType> getAllowedOperationsList();

  List<ActivationType> getAllowedActivationTypes();

  UserData getLastActivatedUser();

  String getLastUsedSession();

  void setLanguage(SetLanguageDto data);

  void setNewServerUrl(String url);

  /**
   * This overload takes an Apache HttpClient Scheme alongside the URL. In the implementation
   * shown, both overloads pass straight through to the module.
   */
  void setNewServerUrl(String url, Scheme scheme);

  void checkConnection(CheckConnectionHandler handler);

  void getLicense(GetLicenseHandler handler);
}

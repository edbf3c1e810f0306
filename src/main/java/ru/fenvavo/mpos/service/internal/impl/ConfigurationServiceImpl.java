/*
 * Implements ConfigurationService as a thin pass-through to ConfigurationModule. Query and setter
 * calls return or forward the module's answer directly, while the two handler-based calls first
 * wrap the caller's handler in an internal handler. The DynamicDataHolder given at construction is
 * used only by checkConnection, whose internal handler also receives the module itself.
 */
package ru.fenvavo.mpos.service.internal.impl;

import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.internal.ConfigurationService;
import ru.fenvavo.mpos.service.internal.impl.handling.CheckConnectionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetLicenseInternalHandlerImpl;

public class ConfigurationServiceImpl implements ConfigurationService {
  private final ConfigurationModule configurationModule;
  /**
   * Held for the life of the service and shared by every checkConnection call, unlike
   * AuthorizationService, which receives a holder with each call.
   */
  private final DynamicDataHolder dynamicDataHolder;

  public ConfigurationServiceImpl(ConfigurationModule configurationModule, DynamicDataHolder dynamicDataHolder) {
    this.configurationModule = configurationModule;
    this.dynamicDataHolder = dynamicDataHolder;
  }

  @Override
  public boolean isOperationAllowed(OperationType operationType) {
    return this.configurationModule.isOperationAllowed(operationType);
  }

  @Override
  public List<OperationType> getAllowedOperationsList() {
    return this.configurationModule.getAllowedOperationsList();
  }

  @Override
  public List<ActivationType> getAllowedActivationTypes() {
    return this.configurationModule.getAllowedActivationTypes();
  }

  @Override
  public UserData getLastActivatedUser() {
    return this.configurationModule.getLastActivatedUser();
  }

  @Override
  public String getLastUsedSession() {
    return this.configurationModule.getLastUsedSession();
  }

  @Override
  public void setLanguage(SetLanguageDto data) {
    this.configurationModule.setLanguage(data);
  }

  @Override
  public void setNewServerUrl(String newUrl) {
    this.configurationModule.setNewServerUrl(newUrl);
  }

  @Override
  public void setNewServerUrl(String newUrl, Scheme newScheme) {
    this.configurationModule.setNewServerUrl(newUrl, newScheme);
  }

  @Override
  public void checkConnection(CheckConnectionHandler handler) {
    // The interface's checkConnection maps to checkConnectionToMposServer on the module. The
    // internal handler receives the caller's handler, the module and the stored holder.
    this.configurationModule.checkConnectionToMposServer(
        new CheckConnectionInternalHandlerImpl(handler, this.configurationModule, this.dynamicDataHolder)
    );
  }

  @Override
  public void getLicense(GetLicenseHandler handler) {
    // Only the caller's handler is wrapped; no session data or module reference is passed on.
    this.configurationModule.getLicense(new GetLicenseInternalHandlerImpl(handler));
  }
}

/*
 * Configuration operations of the client. Queries for allowed operations, activation types and the
 * last activated user return their result directly. Setting the language, checking the connection,
 * fetching the license and changing the server URL report through callbacks. The second
 * setNewServerUrl overload takes an Apache HttpClient Scheme along with the URL.
 */
package ru.fenvavo.mpos.library;

import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.library.external.configuration.CheckConnectionCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.GetLicenseCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetLanguageCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetNewServerUrlCallbackHandler;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;

public interface ConfigurationManager {

    boolean isOperationAllowed(OperationType operationType);

    List<OperationType> getAllowedOperationsList();

    List<ActivationType> getAllowedActivationTypes();

    UserData getLastActivatedUser();

    void setLanguage(String language, SetLanguageCallbackHandler callbackHandler);

    void checkConnection(CheckConnectionCallbackHandler callbackHandler);

    void getLicense(GetLicenseCallbackHandler callbackHandler);

    void setNewServerUrl(String url, SetNewServerUrlCallbackHandler callbackHandler);

    void setNewServerUrl(String url, Scheme scheme, SetNewServerUrlCallbackHandler callbackHandler);
}

package ru.fenvavo.mpos.service.configuration;

import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;

/**
 * Callbacks passed to checkConnectionToMposServer and getLicense get their results through
 * handlers instead of return values.
 */
public interface ConfigurationModule {
    /**
     * Return true if operation is allowed, else - false.
     *
     * @param operationType
     * @return true or false in dependency of operation permission
     */
    boolean isOperationAllowed(OperationType operationType);

    /**
     * Return a list of allowed for use by current token operations.
     *
     * @return list of allowed operations
     */
    List<OperationType> getAllowedOperationsList();

    /**
     * Get received from server allowed activation types.
     */
    List<ActivationType> getAllowedActivationTypes();

    /**
     * Read from the global DataHolder singleton rather than from the dynamic holder given to the
     * module.
     */
    UserData getLastActivatedUser();

    /**
     * Comes from the global DataHolder, like getLastActivatedUser.
     */
    String getLastUsedSession();

    /**
     * Sets language configuration which will be used while page content generation.
     *
     * @param data are language parameters data
     */
    void setLanguage(SetLanguageDto data);

    /**
     * Set new host url to server for REST requests.
     * <p/>
     * Will set a new server url in memory.
     * <p/>
     * Call this method along with {@link #checkConnectionToMposServer(CheckConnectionInternalHandler)}
     * to test request response from updated server url.
     *
     * @param newUrl - url to updated server
     */
    void setNewServerUrl(String newUrl);

    /**
     * Same as {@link #setNewServerUrl(String)} and also set updated scheme.
     *
     * @param newUrl - url to updated server
     * @param newScheme - HTTP socket factory
     */
    void setNewServerUrl(String newUrl, Scheme newScheme);

    /**
     * Call some test website for check is internet availabe.
     *
     * @return true - if the test website answers with HTTP 200 (connect timeout is 5 seconds).
     * else - false
     */
    boolean checkInternetConnection();

    /**
     * Test connection to MPos Server with saved url for formed HTTP requests.
     * <p/>
     * Return types: {@link CheckConnectionResponse} or {@link CheckConnectionErrorReason}
     *
     * @param handler
     */
    void checkConnectionToMposServer(CheckConnectionInternalHandler handler);

    /**
     * Request license information from MPos Server.
     *
     * @param handler
     */
    void getLicense(GetLicenseInternalHandler handler);
}

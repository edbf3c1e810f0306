/*
 * Implements the configuration module mostly by delegation: permission and activation queries go
 * to the injected DynamicDataHolder, user, session and language calls go to the global DataHolder
 * singleton, and server address changes and POST requests go to the injected NetworkManager. Two
 * connection checks exist: a blocking direct HTTP probe of a fixed external site, and an
 * asynchronous POST to the configured server whose outcome reaches the caller's handler through a
 * callback receiver. The class keeps no state of its own beyond the two injected collaborators.
 */
package ru.fenvavo.mpos.service.configuration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.configuration.network.CheckConnectionRequest;
import ru.fenvavo.mpos.service.configuration.network.CheckConnectionRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.configuration.network.CheckConnectionResponse;
import ru.fenvavo.mpos.service.configuration.network.GetLicenseRequest;
import ru.fenvavo.mpos.service.configuration.network.GetLicenseRequestNetworkCallbackHandler;
import ru.fenvavo.mpos.service.configuration.network.GetLicenseResponse;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;

public class ConfigurationModuleImpl implements ConfigurationModule {
    private final DynamicDataHolder dataHolder;
    private final NetworkManager networkManager;

    /**
     * Fixed external site probed by checkInternetConnection; only a 200 reply counts as online.
     */
    private static final String TEST_URL = "http://google.com";
    /**
     * Connect timeout for the direct probe: 5000 ms, that is 5 seconds.
     */
    private static final int TEST_CONNECTION_TIMEOUT_MILLISECONDS = 5000;
    /**
     * One attempt and a 10-second timeout for the server check; they go into a separate
     * configuration built for each call.
     */
    private static final int TEST_CONNECTION_REQUEST_NUMBER_OF_ATTEMPTS = 1;
    private static final int TEST_CONNECTION_REQUEST_TIMEOUT_IN_SECONDS = 10;

    public ConfigurationModuleImpl(NetworkManager networkManager, DynamicDataHolder dataHolder) {
        this.networkManager = networkManager;
        this.dataHolder = dataHolder;
    }

    @Override
    public boolean isOperationAllowed(OperationType operationType) {
        return dataHolder.getAccessToOperationsDataHolder().isOperationAllowed(operationType);
    }

    @Override
    public List<OperationType> getAllowedOperationsList() {
        return dataHolder.getAccessToOperationsDataHolder().getAllowedOperationsList();
    }

    @Override
    public List<ActivationType> getAllowedActivationTypes() {
        return dataHolder.getActivationDataHolder().getActivationTypes();
    }

    @Override
    public UserData getLastActivatedUser() {
        // Reads from the DataHolder singleton, not from the injected dataHolder.
        return DataHolder.getInstance().getCurrentUserHolder().getLastActivatedUser();
    }

    @Override
    public String getLastUsedSession() {
        return DataHolder.getInstance().getLastSessionHolder().getLastUsedSession();
    }

    @Override
    public void setLanguage(SetLanguageDto data) {
        // data must be non-null; only its language value is stored.
        DataHolder.getInstance().getLanguageInformationHolder().setLanguage(data.getLanguage());
    }

    @Override
    public void setNewServerUrl(String newUrl) {
        // TODO: Needs functionality to save new endpoint in preference to reuse after application restart
        networkManager.replaceRequestManagerConfigurationUrl(newUrl);
    }

    @Override
    public void setNewServerUrl(String newUrl, Scheme newScheme) {
        // TODO: Needs functionality to save new endpoint in preference to reuse after application restart
        networkManager.replaceRequestManagerConfigurationUrl(newUrl);
        // The URL is replaced first, then the scheme; both changes go only to the network
        // manager's in-memory request configuration.
        networkManager.replaceRequestManagerConfigurationScheme(newScheme);
    }

    @Override
    public void checkConnectionToMposServer(CheckConnectionInternalHandler handler) {
        HttpClientConfiguration currentClientConfiguration = networkManager.getHttpRequestManager()
                .getClientConfiguration();

        // Copies the URL, scheme and gzip flag from the current client configuration but
        // substitutes the test timeout and attempt count, so an unreachable server is reported
        // after a single 10-second try.
        HttpClientConfiguration checkConnectionRequestClientConfiguration = HttpClientConfiguration.createConfiguration(
                currentClientConfiguration.getUrl(),
                currentClientConfiguration.getScheme(),
                currentClientConfiguration.isGzipEnabled(),
                TEST_CONNECTION_REQUEST_TIMEOUT_IN_SECONDS,
                TEST_CONNECTION_REQUEST_NUMBER_OF_ATTEMPTS);

        // Returns at once; the callback receiver wraps handler and is handed the network outcome
        // later.
        networkManager.executePostRequest(new CheckConnectionRequest(),
                CheckConnectionResponse.class,
                new CheckConnectionRequestNetworkCallbackReceiver(handler),
                checkConnectionRequestClientConfiguration);
    }

    @Override
    public boolean checkInternetConnection() {
        // Stays false on any IOException, such as a connect timeout or refused connection, and on
        // any status other than 200, for example 204.
        boolean result = false;
        try {
            URL testUrl = new URL(TEST_URL);
            HttpURLConnection connection = (HttpURLConnection) testUrl.openConnection();
            connection.setConnectTimeout(TEST_CONNECTION_TIMEOUT_MILLISECONDS);
            // Runs on the calling thread and blocks during connect and while reading the status
            // code.
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = true;
            }
        } catch (IOException ignored) { }

        return result;
    }

    @Override
    public void getLicense(GetLicenseInternalHandler handler) {
        // Uses the overload without a client configuration, unlike the connection check, so no
        // per-call timeout or attempt count is set.
        networkManager.executePostRequest(new GetLicenseRequest(),
                GetLicenseResponse.class,
                new GetLicenseRequestNetworkCallbackHandler(handler));
    }
}

/*
 * Posts a TestRequest to the MasterForm's server URL, passing a TestResponseHandler that also
 * receives this manager as its ResponseConfiguration. Each call builds a fresh HTTP configuration
 * from the activity URL, the application scheme, the global gzip flag and the fixed constants.
 * startTestNewConfiguration always starts a run with repeat number 2, while
 * replaceNewConfiguration only forwards to the application.
 */
package com.renmelio.acquiring.network.configuration;

import android.content.SharedPreferences;

import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.ssl.ResponseConfiguration;
import com.renmelio.acquiring.network.request.TestRequest;
import com.renmelio.acquiring.network.response.TestResponse;
import com.renmelio.acquiring.network.response.callback.handler.TestResponseHandler;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.serialization.SerializationException;

public class TestRequestManager implements ResponseConfiguration {

    /**
     * Both constants go unchanged into every test configuration: a timeout value of 30 and one
     * attempt.
     */
    private final static int TEST_REQUEST_TIMEOUT = 30;
    private final static int TEST_REQUEST_NUMBER_OF_ATTEMPTS = 1;

    private MasterForm activity;
    private SharedPreferences settings;

    public TestRequestManager(MasterForm activity, SharedPreferences settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void createRequestTest(int repeatNumber) {
        TestRequest request = new TestRequest();

        HttpClientConfiguration testRequestConfiguration =
                HttpClientConfiguration.createConfiguration(
                        activity.getServerUrl(),
                        activity.getAcquiringApplication().addScheme(),
                        Config.gZipEnabled,
                        TEST_REQUEST_TIMEOUT,
                        TEST_REQUEST_NUMBER_OF_ATTEMPTS);

        try {
            // The OTP flag is true only when the stored initOTP string is exactly yes; a missing
            // key defaults to no, giving false. A SerializationException is printed and swallowed,
            // so callers get no signal of the failure.
            activity.executePostRequest(
                    request,
                    TestResponse.class,
                    new TestResponseHandler(activity, settings.getString("initOTP", "no").equals("yes"), this, repeatNumber),
                    testRequestConfiguration);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startTestNewConfiguration() {
        createRequestTest(2);
    }

    @Override
    public void replaceNewConfiguration() {
        activity.getAcquiringApplication().replaceRequestManagerConfigurationScheme();
    }
}

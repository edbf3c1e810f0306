/*
 * Checks configuration manager queries before and after activation, the language switch, licence
 * retrieval and moving the client to a second server. The client knows no activation types and no
 * user until it talks to the server: checkConnection supplies the activation types, and activation
 * supplies the user and the allowed operations. The licence test stops the first server so that a
 * correct answer can only come from the new URL.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ru.fenvavo.mpos.library.external.configuration.CheckConnectionCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.GetLicenseCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetLanguageCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetNewServerUrlCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.result.Result;
import server.ProcessingServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationJobsTest {

    private Mpos mpos;

    @After
    public void close() {
        mpos.close();
    }

    @Test
    public void checkConnectionAndConfigurationQueries() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        // Nothing has been fetched yet, so the activation types start empty and the last activated
        // user has no destination.
        assertTrue(mpos.client.getConfigurationManager().getAllowedActivationTypes().isEmpty());
        assertEquals(null, mpos.client.getConfigurationManager().getLastActivatedUser().getDestination());

        mpos.client.getConfigurationManager().checkConnection(mpos.handler(CheckConnectionCallbackHandler.class));
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
        // The list is filled from the checkConnection answer, with PHONE before EMAIL.
        assertEquals(Arrays.asList(ActivationType.PHONE, ActivationType.EMAIL),
                mpos.client.getConfigurationManager().getAllowedActivationTypes());

        mpos.activate(ActivationType.EMAIL, "clerk@example.org", "1234");
        assertEquals("clerk@example.org", mpos.client.getConfigurationManager().getLastActivatedUser().getDestination());
        // Operation rights arrive with activation: payment and refund are allowed here, adding a
        // printer is not.
        assertTrue(mpos.client.getConfigurationManager().isOperationAllowed(OperationType.PAYMENT));
        assertFalse(mpos.client.getConfigurationManager().isOperationAllowed(OperationType.ADD_PRINTER));
        assertTrue(mpos.client.getConfigurationManager().getAllowedOperationsList().contains(OperationType.REFUND));

        mpos.client.getConfigurationManager().setLanguage("eng", mpos.handler(SetLanguageCallbackHandler.class));
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
        // A successful setLanguage is expected to store the code in the holder reached through
        // DataHolder.getInstance.
        assertEquals("eng", DataHolder.getInstance().getLanguageInformationHolder().getLanguage());
    }

    @Test
    public void licenceAndNewServerUrl() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        mpos.client.getConfigurationManager().getLicense(mpos.handler(GetLicenseCallbackHandler.class));
        String licence = (String) mpos.await("onLicenseReceived")[0];
        // The licence text is the assertion message, so a mismatch shows what actually arrived.
        assertTrue(licence, licence.startsWith("Licence agreement"));

        // A second server on port 0, which asks for any free port, so it cannot clash with the
        // first one.
        ProcessingServerStandIn other = new ProcessingServerStandIn(0).start();
        try {
            mpos.client.getConfigurationManager().setNewServerUrl(other.getUrl(),
                    new Scheme("http", PlainSocketFactory.getSocketFactory(), other.getPort()),
                    mpos.handler(SetNewServerUrlCallbackHandler.class));
            assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
            // With the first server stopped, the next licence request can only succeed through the
            // new URL, and it must return the same text.
            mpos.server.stop();
            mpos.client.getConfigurationManager().getLicense(mpos.handler(GetLicenseCallbackHandler.class));
            assertEquals(licence, mpos.await("onLicenseReceived")[0]);
        } finally {
            // The second server is stopped even if an assertion fails; the first one is left to
            // close.
            other.stop();
        }
    }
}

/*
 * Exercises the client-level control calls: revertLastStep during activation, cancel during a cash
 * payment, a second completeTransaction after completion, and repeating a request that failed on a
 * bad server URL. The tests use the same call-then-await pattern as the other suites. Any onError,
 * onWrongApiCalled or onTransactionError that arrives while another name is awaited fails the
 * test.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetNewServerUrlCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashPaymentCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.result.Result;

/** Cancel, revert last step and repeat of the last request. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    private Mpos mpos;

    @After
    public void close() {
        mpos.close();
    }

    @Test
    public void revertLastStepResendsTheCodeAndCancelDropsAPayment() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        // Kept in a variable so the same handler serves both activation runs; all handlers of one
        // Mpos record into one shared call list anyway.
        ActivationCallbackHandler activation = mpos.handler(ActivationCallbackHandler.class);
        mpos.client.getAuthorizationManager().activate(activation);
        mpos.await("onActivationTypeAndInfoRequested");
        mpos.client.getAuthorizationManager().sendActivationFirstStepData(ActivationType.PHONE, "79001112233");
        mpos.await("onActivationCodeRequested");
        // After revertLastStep the test starts activation again and sends the phone a second time,
        // so the server issues a fresh code for it.
        mpos.client.revertLastStep();
        mpos.client.getAuthorizationManager().activate(activation);
        mpos.await("onActivationTypeAndInfoRequested");
        mpos.client.getAuthorizationManager().sendActivationFirstStepData(ActivationType.PHONE, "79001112233");
        mpos.await("onActivationCodeRequested");
        // The code is read from the server only after the second first step, so it belongs to that
        // run.
        mpos.client.getAuthorizationManager().sendActivationCode(mpos.server.activationCode("79001112233"));
        mpos.await("onActivationConfirmRequested");
        mpos.client.getAuthorizationManager().confirmActivation("1234");
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());

        mpos.client.getTransactionManager().makeCashPayment(mpos.handler(CashPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        // A new payment can be started right after cancel, which shows that the cancelled one left
        // nothing open.
        mpos.client.cancel();
        mpos.client.getTransactionManager().makeCashPayment(mpos.handler(CashPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(100);
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, null);
        mpos.await("onTransactionDataReceived");
        mpos.client.getTransactionManager().completeTransaction();
        mpos.await("onTransactionCompleted");
        // This second completeTransaction is a wrong call here; because it is awaited by name,
        // await returns it instead of failing the test.
        mpos.client.getTransactionManager().completeTransaction();
        mpos.await("onWrongApiCalled");
    }

    @Test
    public void failedRegistrationIsRepeated() throws Exception {
        mpos = new Mpos(Format.JSON, "12");
        mpos.activate(ActivationType.PHONE, "79001112233", "1234");
        // The same scheme is used for both URL changes; only the URL path differs.
        Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), mpos.server.getPort());
        SetNewServerUrlCallbackHandler urlCallback = mpos.handler(SetNewServerUrlCallbackHandler.class);
        // The onCompleted from this URL change is never awaited. Later awaits skip it because it
        // is neither the awaited name nor an error name.
        mpos.client.getConfigurationManager().setNewServerUrl(mpos.server.getUrl() + "/wrong", scheme, urlCallback);

        mpos.client.getTransactionManager().makeCashPayment(mpos.handler(CashPaymentCallbackHandler.class));
        mpos.await("onTransactionAmountRequested");
        mpos.client.getTransactionManager().setTransactionAmount(100);
        // The request after the amount goes to the bad URL; await does not count
        // onErrorWithPossibilityToRetry as an error.
        mpos.await("onErrorWithPossibilityToRetry");
        // The URL is restored before the repeat, so the repeated request reaches the working
        // server.
        mpos.client.getConfigurationManager().setNewServerUrl(mpos.server.getUrl(), scheme, urlCallback);
        mpos.client.getTransactionManager().tryToRepeatExecuteLastRequestInTransaction();
        mpos.await("onUserInformationRequested");
        mpos.client.getTransactionManager().sendTransactionUserData(null, null, null);
        mpos.await("onTransactionDataReceived");
    }
}

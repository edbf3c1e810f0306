/*
 * Tests that activation, log-in and log-out, the merchant user list and a password change return
 * the expected results, through an Mpos fixture built in each test and closed after it. Each step
 * either returns a Result directly or is a callback flow in which the test waits for the named
 * callback with mpos.await before sending the next answer.
 */
package ru.fenvavo.mpos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.fenvavo.mpos.library.external.authorization.ChangePasswordCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.GetMerchantUsersCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.mpos.service.result.Result;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationJobsTest {

    /**
     * Created inside each test, because the tests use different formats. close() expects it to be
     * set.
     */
    private Mpos mpos;

    @After
    public void close() {
        mpos.close();
    }

    @Test
    public void activationThenLogInAndMerchantUsers() throws Exception {
        // The activated phone number is then expected back as both the last activated user's
        // destination and the only merchant user's login.
        mpos = new Mpos(Format.JSON, "12");

        assertEquals(ResultType.SUCCESSFUL, mpos.activate(ActivationType.PHONE, "79001112233", "1234").getResultType());
        assertEquals("79001112233", mpos.client.getConfigurationManager().getLastActivatedUser().getDestination());
        assertEquals(ResultType.SUCCESSFUL, mpos.logOut().getResultType());
        assertEquals(ResultType.SUCCESSFUL, mpos.logIn("79001112233", "1234").getResultType());
        // Page arguments 0 and 1. The list is taken as the first element of what await returns for
        // onListOfUsersRequested.
        mpos.client.getAuthorizationManager().getMerchantUsers(mpos.handler(GetMerchantUsersCallbackHandler.class), 0, 1);
        List<MerchantUser> users = (List<MerchantUser>) mpos.await("onListOfUsersRequested")[0];
        assertEquals(1, users.size());
        assertEquals("79001112233", users.get(0).getLogin());
    }

    @Test
    public void passwordChangeAndLogOutFromAnXmlClient() throws Exception {
        // The same account flow runs over XML here.
        mpos = new Mpos(Format.XML, "12");
        assertEquals(ResultType.SUCCESSFUL, mpos.activate(ActivationType.PHONE, "79001112233", "1234").getResultType());

        mpos.client.getAuthorizationManager().changePassword(mpos.handler(ChangePasswordCallbackHandler.class));
        // The new password can only be sent after the SDK has asked for it.
        mpos.await("onOldAndNewPasswordsRequested");
        mpos.client.getAuthorizationManager().sendOldAndNewPasswords("1234", "4321");
        assertEquals(ResultType.SUCCESSFUL, ((Result) mpos.await("onCompleted")[0]).getResultType());
        assertEquals(ResultType.SUCCESSFUL, mpos.logOut().getResultType());
        // After log-out, payments are no longer allowed.
        assertFalse(mpos.client.getConfigurationManager().isOperationAllowed(OperationType.PAYMENT));

        // The old password is now rejected and the new one accepted, which shows the change took
        // effect on the server side.
        assertEquals(ResultType.WITH_ERROR, mpos.logIn("79001112233", "1234").getResultType());
        assertEquals(ResultType.SUCCESSFUL, mpos.logIn("79001112233", "4321").getResultType());
    }
}

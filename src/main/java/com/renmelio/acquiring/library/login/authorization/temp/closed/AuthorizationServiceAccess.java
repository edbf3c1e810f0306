/*
 * Reaches private fields of the client interface facade through reflection to clear the service
 * dispatcher's authorization or to set the process data holder's online tag. Both methods follow
 * the same path from the facade to its implementation to the inner object. They depend on those
 * exact field names and types. Any exception is printed and not passed on.
 */
package com.renmelio.acquiring.library.login.authorization.temp.closed;

import java.lang.reflect.Field;

import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceImpl;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;

public class AuthorizationServiceAccess {

    public AuthorizationServiceAccess() {}

    /**
     * Throws nothing to the caller: a renamed field or a wrong type only ends in a printed stack
     * trace.
     */
    public void clearAuthorization(M4BankMposClientInterfaceFacade clientInterface){
        try {
            Field f = clientInterface.getClass().getDeclaredField("m4BankMposClientInterface");
            f.setAccessible(true);
            M4BankMposClientInterfaceImpl m4bankImpl = (M4BankMposClientInterfaceImpl)f.get(clientInterface);

            f = m4bankImpl.getClass().getDeclaredField("serviceDispatcher");
            f.setAccessible(true);
            ServiceDispatcher d = (ServiceDispatcher)f.get(m4bankImpl);

            d.clearAuthorization();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The Boolean is passed through as given, null included.
     */
    public void setOnlineTag(M4BankMposClientInterfaceFacade clientInterface, Boolean onlineTag){
        try {
            Field f = clientInterface.getClass().getDeclaredField("m4BankMposClientInterface");
            f.setAccessible(true);
            M4BankMposClientInterfaceImpl m4bankImpl = (M4BankMposClientInterfaceImpl)f.get(clientInterface);

            f = m4bankImpl.getClass().getDeclaredField("processDataHolder");
            f.setAccessible(true);
            ProcessDataHolder p = (ProcessDataHolder)f.get(m4bankImpl);

            p.setOnlineTag(onlineTag);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

}

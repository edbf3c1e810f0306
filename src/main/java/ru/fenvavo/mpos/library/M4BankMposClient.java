/*
 * Holds one lazily created client facade for the process. The parameters matter only on the first
 * getInstance call; later calls return the existing facade until cleanUp clears it.
 */
package ru.fenvavo.mpos.library;

public class M4BankMposClient {

    private static M4BankMposClientInterfaceFacade m4BankMposClientInterface;

    public static synchronized M4BankMposClientInterfaceFacade getInstance(M4BankMposParameters m4BankMposParameters) {
        if (m4BankMposClientInterface != null) {
            return m4BankMposClientInterface;
        }
        m4BankMposClientInterface = M4BankMposClientInterfaceFacadeImpl.create(m4BankMposParameters);
        return m4BankMposClientInterface;
    }

    private M4BankMposClient() {
    }

    static void cleanUp() {
        m4BankMposClientInterface = null;
    }
}

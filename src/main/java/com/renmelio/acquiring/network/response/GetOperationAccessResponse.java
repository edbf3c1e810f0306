/*
 * Maps a GetOperationAccess reply with an optional phone IMEI, an operation access value and a
 * Reader element. Unlike the other responses, it uses public void JavaBean setters.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.response.objects.Reader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetOperationAccess", strict = false)
public class GetOperationAccessResponse extends BaseResponse {

    @Element(name = "PhoneIMEI", required = false)
    private String phoneIMEI;
    /**
     * No converter is attached, so Simple reads Operation with its built-in enum handling by
     * constant name. Text that matches no constant makes parsing fail.
     */
    @Element(name = "Operation", required = false)
    private OperationTypeAccess operationTypeAccess;
    /**
     * Holds a single Reader, not the Readers list that other replies use.
     */
    @Element(name = "Reader", required = false)
    private Reader reader;

    public String getPhoneIMEI() {
        return phoneIMEI;
    }

    public void setPhoneIMEI(String phoneIMEI) {
        this.phoneIMEI = phoneIMEI;
    }

    public OperationTypeAccess getOperationTypeAccess() {
        return operationTypeAccess;
    }

    public void setOperationTypeAccess(OperationTypeAccess operationTypeAccess) {
        this.operationTypeAccess = operationTypeAccess;
    }

    public Reader getReader() {
        return reader;
    }

    public void setReader(Reader reader) {
        this.reader = reader;
    }

}

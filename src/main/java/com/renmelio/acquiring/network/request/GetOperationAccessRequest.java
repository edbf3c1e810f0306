/*
 * Builds the GetOperationAccess message from login and session, the requested operation type and a
 * Reader element describing the reader type, serial number and sale code.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.common.conversion.OperationTypeAccessConverter;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.objects.ReaderInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetOperationAccess")
public class GetOperationAccessRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    /**
     * Written through OperationTypeAccessConverter; Simple applies Convert annotations only when
     * the serializer is created with an AnnotationStrategy.
     */
    @Element(name = "Operation")
    @Convert(OperationTypeAccessConverter.class)
    protected OperationTypeAccess operationTypeAccess;

    /**
     * Unlike the collectors, ReaderInfo is not marked IgnoreRoot and is written as a named Reader
     * element.
     */
    @Element(name = "Reader")
    private ReaderInfo readerInfo;

    public GetOperationAccessRequest(
            String login,
            String session,

            OperationTypeAccess operationTypeAccess,

            ReaderType readerType,
            String readerSerialNumber,
            String saleCode
    ) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);

        this.operationTypeAccess = operationTypeAccess;

        // The three reader arguments are wrapped into one ReaderInfo in constructor order.
        readerInfo = new ReaderInfo(readerType, readerSerialNumber, saleCode);
    }
}

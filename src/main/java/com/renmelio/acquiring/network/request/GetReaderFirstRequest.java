/*
 * Builds the GetReaderFirst message from a reader number and sale code plus phone, OS and
 * application version data, without any auth block.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.VersionRequestDataCollector;
import com.renmelio.acquiring.network.request.enums.VersionDataType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetReaderFirst")
public class GetReaderFirstRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector = new VersionRequestDataCollector(VersionDataType.PHONE_INFO, VersionDataType.OS, VersionDataType.APPLICATION_VERSION);

    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;

    public GetReaderFirstRequest(
            String readerNumber,
            String saleCode
    ) {
        // There is no explicit super call, but Java inserts BaseRequest's no-argument constructor,
        // so the header is still filled.
        readerRequestDataCollector = new ReaderRequestDataCollector(readerNumber, null, null, null, saleCode, null, null);
    }
}

/*
 * Builds the Register2 XML request, which sends a login and password together with the reader
 * number, both reader keys, the serial number, a code and the firmware version. It is the only
 * request here that fills the password slot, and it leaves the session slot null. It also sends a
 * version collector, built when the field is initialized, from the OS and application version
 * types.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.VersionRequestDataCollector;
import com.renmelio.acquiring.network.request.enums.VersionDataType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Register2")
public class RegisterRequest extends BaseRequest {
    /**
     * Field initializers run before the constructor body, so every instance gets this collector,
     * built from the two VersionDataType constants and no caller data.
     */
    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector = new VersionRequestDataCollector(
            VersionDataType.OS,
            VersionDataType.APPLICATION_VERSION
    );
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;

    public RegisterRequest(String login,
                           String password,
                           String readerNumber,
                           String readerKey,
                           String readerKeyChip,
                           String readerSerialNumber,
                           String code,
                           String firmwareVersion) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                password,
                null,
                null
        );

        this.readerRequestDataCollector = new ReaderRequestDataCollector(
                readerNumber,
                readerKey,
                readerKeyChip,
                readerSerialNumber,
                code,
                firmwareVersion,
                null
        );
    }
}

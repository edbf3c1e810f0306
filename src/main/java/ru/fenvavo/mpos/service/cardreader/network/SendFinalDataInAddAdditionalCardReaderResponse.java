/*
 * Response of the final add-reader step, read from an AddReader root with unknown elements
 * ignored. It adds an optional Readers list of Reader entries to the session response fields.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "AddReader", strict = false)
public class SendFinalDataInAddAdditionalCardReaderResponse
        extends BaseSessionResponse {

    /**
     * When the Readers element is absent, this field stays null, and CardReaderModuleImpl then
     * keeps its held reader list.
     */
    @ElementList(name = "Readers", entry = "Reader", required = false, empty = false)
    private List<Reader> readerList;

    public List<Reader> getReaderList() {
        return readerList;
    }
}

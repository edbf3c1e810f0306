/*
 * Response of the first add-reader step under the GetReader root, with unknown elements ignored.
 * Both fields are optional: without ReaderType, cardReaderType keeps its UNKNOWN default, and
 * without ReaderTypeStr, readerTypeStr stays null.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "GetReader", strict = false)
public class SendPrimaryDataInAddAdditionalCardReaderResponse
        extends BaseSessionResponse {

    @Element(name = "ReaderTypeStr", required = false)
    private String readerTypeStr;

    @Element(name = "ReaderType", required = false)
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getReaderTypeStr() {
        return readerTypeStr;
    }
}

/*
 * Produces the TLV string for the Red reader. The verification TLV is parsed into a map, tag 91 is
 * dropped, and the remaining tags are rebuilt with TagUtils.buildTLV. Null input gives null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification;

import java.util.Map;

import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ConverterVerificationComponentsRed extends ConverterVerificationComponents {

    @Override
    public String createPaymentComponents(VerificationComponents verificationComponents){

        String tlv = null;

        if (null == verificationComponents) {
            tlv = null;
        }
        else {
            Map<String, String> mapTags = createMapTagsFromTlv(verificationComponents);
            if(null != mapTags){
                //Удаляем tag-91
                mapTags.remove("91");
            }
            tlv = TagUtils.buildTLV(mapTags);
        }
        return tlv;
    }
}

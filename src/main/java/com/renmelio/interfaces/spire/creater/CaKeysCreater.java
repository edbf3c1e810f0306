/*
 * Converts network PublicKey records into the library's CakeysDto of CA public keys. Null records
 * and records without an exponent are skipped. The result is null when the input is null or empty,
 * or when no record qualifies.
 */
package com.renmelio.interfaces.spire.creater;

import com.renmelio.acquiring.network.response.objects.PublicKey;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.cakeys.CakeysDto;

public class CaKeysCreater {

    public static CakeysDto create(List<PublicKey> paramKeys) {

        CakeysDto result = null;

        if ( paramKeys != null && paramKeys.size() > 0 ) {
            List<ru.fenvavo.util.spirelib.firmware.data.cakeys.PublicKey> listSourceKeys = null;

            for ( PublicKey pk : paramKeys ) {
                if ( pk != null ) {
                    if ( pk.getKeyExponent() != null ) {
                        // Creating the list only on the first usable key is what lets the method
                        // return null rather than an empty DTO.
                        if ( listSourceKeys == null ) {
                            listSourceKeys =
                                    new ArrayList<ru.fenvavo.util.spirelib.firmware.data.cakeys.PublicKey>();
                        }
                        ru.fenvavo.util.spirelib.firmware.data.cakeys.PublicKey.Builder element =
                                new ru.fenvavo.util.spirelib.firmware.data.cakeys.PublicKey.Builder();
                        element.rid(pk.getApplicationId());
                        element.index(pk.getKeyIndex());
                        element.checkSum(pk.getHash());
                        // An exponent of "ff", in any case, maps to 65537. Any other value is
                        // parsed as hex, so "03" gives 3. A non-hex value throws
                        // NumberFormatException and aborts the whole conversion.
                        element.exponent(pk.getKeyExponent() != null ? pk.getKeyExponent().equalsIgnoreCase("ff") ?  65537 : Integer.parseInt(pk.getKeyExponent(), 16) : 3 );
                        element.key(pk.getKey());
                        listSourceKeys.add(element.build());
                    }
                }
            }

            if ( listSourceKeys != null ) {
                result =  new CakeysDto.Builder().keys(listSourceKeys).build();
            }
        }
        return result;
    }


}

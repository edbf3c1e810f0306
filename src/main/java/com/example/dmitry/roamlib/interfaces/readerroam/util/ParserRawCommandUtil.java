/*
 * Extracts a key serial number and the data after it from a raw reader response held as a hex
 * string. One regular-expression match, from the last "0200" to the following "DF8223", locates
 * both parts. The hex inside the match is decoded to ASCII for the KSN, and the text from two
 * characters past its end is taken as the encrypted track.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.util;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserRawCommandUtil {

    public Map<Parameter, Object> addData(Map<Parameter, Object> data, Object rawPack) {

        String emvTlv = null;
        String ksn = null;
        if (rawPack != null){
            String strRawDataMag = rawPack.toString();
            emvTlv = getTlvComplete(strRawDataMag);
            ksn = getKsnEmv(strRawDataMag);
        }
        // The map changes only when both parts were found, so a partial result adds nothing; the
        // same map object is returned.
        if(ksn != null && emvTlv != null){
            data.put(Parameter.KSN, ksn);
            data.put(Parameter.EncryptedTrack, emvTlv);
        }

        return data;
    }

    /**
     * преобразует HEX строку в строку ASCII
     * например :
     * "4B534E" -> "KSN"
     * @param hex
     * @return
     */
    private String convertHexToString(String hex){

        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        // Characters are read in pairs; with an odd length the last single character is skipped.
        for( int i=0; i<hex.length()-1; i+=2 ){

            String output = hex.substring(i, (i + 2));

            int decimal = Integer.parseInt(output, 16);
            sb.append((char)decimal);
            temp.append(decimal);
        }

        return sb.toString();
    }

    /**
     * возвращает key serial number
     * ищет значение в TLV <0200 Key Serial  Number DF8223>
     * @param strRawDataMag
     * @return
     */
    public String getKsnEmv(String strRawDataMag){

        String result = null;
        int [] index = regularFunc(strRawDataMag);

        // For "AA02003132DF822305FF" the match spans positions 2 to 16. The KSN hex is therefore
        // positions 6 to 10, "3132", and getTlvComplete returns "FF" from position 18.
        int cStartTag = index[0] + 4;
        int cLastTag = index[1] - 6;
        if((index[0] != -1) && (index[1] != -1)) {
            result = strRawDataMag.substring(cStartTag, cLastTag);
            result = convertHexToString(result);
        }
        return result != null ? result.trim() : null;
    }

    public String getTlvComplete(String strRawDataMag){

        String result = null;
        int [] index = regularFunc(strRawDataMag);

        int cStartTag = index[1] + 2;
        // With no match index[1] is -1, which gives 1 here and leaves the result null.
        if(cStartTag != 1) {
            result = strRawDataMag.substring(cStartTag);
        }
        return result;
    }

    private int[] regularFunc(String strRawDataMag){

        int[] index = {-1, -1};

        // The lookahead lets only the last "0200" start a match. If that one has no "DF8223" after
        // it, nothing is found, even when an earlier "0200" has one.
        String regularInput = "0200(?!.*0200)(.+?)DF8223";

        Pattern p = Pattern.compile(regularInput);
        Matcher m = p.matcher(strRawDataMag);

        if(m.find()) {
            index[0] = m.start();
            index[1] = m.end();
        }
        return index;
    }


}

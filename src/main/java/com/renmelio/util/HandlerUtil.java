/*
 * Hands reader output to the parser: sendParserRequest pulls the TLV, track data, track length,
 * KSN and reader error out of the map and passes them to a new ParserHandler. The handler also
 * receives the whole map, login and session values from Login, and the device IMEI.
 */
package com.renmelio.util;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.ParserHandler;
import com.renmelio.gui.CustomProgressDialog;

import java.util.HashMap;

public class HandlerUtil {

    public void sendParserRequest(HashMap<String,String> data_hash_map,
                                  MasterForm activity, CustomProgressDialog pd,
                                  ReaderInformationData readerInformationData) {
        // Map keys are case-sensitive and missing keys come through as null; the new ParserHandler
        // is not stored, so any effect comes from constructing it.
        String tlv = data_hash_map.get("tlv");
        String trackData = data_hash_map.get("Data");
        String trackLen = data_hash_map.get("TrackLen");
        String ksn = data_hash_map.get("KSN");
        String readerError = data_hash_map.get("ReaderError");

        new ParserHandler(activity, pd, Login.getMsgNum(),
                ImeiHolder.getImei(), Login.OpLogin, Login.Session, tlv, trackData,
                trackLen, ksn, data_hash_map, readerError, readerInformationData);
    }
}

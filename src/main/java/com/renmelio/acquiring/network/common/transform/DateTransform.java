/*
 * Parses and formats Date values in XML with the date format held in the static field
 * Firmware.firmwareDateFormat. Every read and every write goes through that one shared format
 * object.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.firmware.data.Firmware;

import java.util.Date;

import org.simpleframework.xml.transform.Transform;

public class DateTransform implements Transform<Date> {

    @Override
    public Date read(String value) throws Exception {
        return Firmware.firmwareDateFormat.parse(value);
    }

    @Override
    public String write(Date value) throws Exception {
        return Firmware.firmwareDateFormat.format(value);
    }

}

/*
 * Holds settings as a string-to-string map and converts them to and from two text forms:
 * name=value lines, and an XML document with one value element per entry. Entries enter through
 * add, which creates or replaces, or through set, which only updates keys already present, and
 * both parsers feed those methods. fromXML replaces the whole map. fromString can only change
 * existing keys, so it has an effect only after the map has been filled. Both outputs follow
 * HashMap iteration order, not insertion order.
 */
package com.obvonex.drivers.paycard.settings;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceSettings {

    /**
     * Written as the version attribute of the root element by toXML; fromXML does not read it.
     */
    private static final String SETTINGS_VERSION = "2";

    private static final char SETTINGS_DELIMITER = '=';
    private static final char SETTINGS_EOL = '\n';

    /**
     * Values put through add or set are never null, but get returns null for a name that is
     * absent.
     */
    private Map<String, String> map = new HashMap<>();

    public final static String SETTING_PROTOCOL = "Protocol";
    public final static String SETTING_PATHAC = "PathAC";
    public final static String SETTING_TERMINALID = "TerminalID";
    public final static String SETTING_MODEMMODE = "ModemMode";
    public final static String SETTING_SLIP = "Slip";
    public final static String SETTING_SLIP_FOOTER = "Footer";
    public final static String SETTING_SLIP_HEADER = "Header";

    public DeviceSettings() {
        init();
    }

    private void init() {

    }

    /**
     * Creates or replaces an entry; a null value is stored as an empty string.
     */
    public void add(String name, String value) {
        map.put(name, value == null ? "" : value);
    }

    /**
     * Unlike add, ignores names not already in the map, so it can never create an entry.
     */
    public void set(String name, String value) {
        if (map.containsKey(name))
            map.put(name, value == null ? "" : value);
    }

    public String get(String name) {
        return map.get(name);
    }

    /**
     * Joins entries as key=value with a newline between them and none after the last, so entries
     * A=1 and B=2 give the two lines A=1 and B=2 in HashMap order; an empty map gives an empty
     * string.
     */
    @Override
    public String toString() {
        String ret;

        if (map.isEmpty()) {
            ret = "";
        } else {
            ret = "";

            Iterator<String> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = map.get(key);
                if (ret.length() != 0) {
                    ret += SETTINGS_EOL;
                }
                ret += key + SETTINGS_DELIMITER + value;
            }
        }

        return ret;
    }

    /**
     * Reads only lines that end with a newline, so a final line without one is ignored; toString
     * output therefore needs a trailing newline for its last entry to be read. Each line is split
     * at its first '=', lines without one are skipped, and the pair goes through set.
     */
    public void fromString(String settings) {
        if (settings != null) {
            int startIndex = 0;
            while (startIndex < settings.length()) {
                int index = settings.indexOf(SETTINGS_EOL, startIndex);
                if (index == -1)
                    break;
                // This search runs to the end of the string, so a hit past the current newline
                // means the line has no '='.
                int indexDelimiter = settings.indexOf(SETTINGS_DELIMITER, startIndex);
                if (indexDelimiter == -1 || indexDelimiter >= index) {
                    startIndex = index + 1;
                } else {
                    String key = settings.substring(startIndex, indexDelimiter);
                    String value = settings.substring(indexDelimiter + 1, index);
                    set(key, value);
                    startIndex = index + 1;
                }
            }
        }
    }

    /**
     * Clears the map before parsing, so a malformed document leaves only the entries read before
     * the error; a null argument leaves the map untouched.
     */
    public void fromXML(String settings) {
        if (settings != null) {
            map.clear();
            init();
            XmlPullParserFactory factory;
            XmlPullParser xpp;
            try {
                factory = XmlPullParserFactory.newInstance();
                xpp = factory.newPullParser();
                xpp.setInput(new StringReader(settings));
                xpp.nextTag();
                xpp.require(XmlPullParser.START_TAG, null, "settings");
                // nextTag skips whitespace and returns END_TAG at the closing settings tag, which
                // ends the loop; an element with any other name fails require and throws.
                while (xpp.nextTag() == XmlPullParser.START_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, "value");
                    // nextText returns the element text with entities resolved and leaves the
                    // parser on the matching end tag, which the next require checks. An element
                    // with no name attribute is stored under a null key.
                    add(xpp.getAttributeValue(null, "name"), xpp.nextText());
                    xpp.require(XmlPullParser.END_TAG, null, "value");
                }
            } catch (XmlPullParserException e) {
                System.out.println(e.toString());
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Returns null for an empty map. The declaration is prepended as a string rather than written
     * by the serializer, and serializer errors are swallowed, so a failure yields the declaration
     * plus whatever was already written.
     */
    public String toXML() {
        String s = null;
        if (!map.isEmpty()) {
            String head= "<?xml version=\"1.0\"?>";
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startTag(null, "settings");
                serializer.attribute(null, "version", SETTINGS_VERSION);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    serializer.startTag(null, "value");
                    serializer.attribute(null, "name", entry.getKey());
                    // text escapes markup characters, so a value can itself hold an XML document,
                    // as the Slip entry does.
                    serializer.text(entry.getValue());
                    serializer.endTag(null, "value");
                }
                serializer.endTag(null, "settings");
                serializer.flush();
            } catch (Exception e) {
            }
            s = head + writer.toString();
        }
        return s;
    }

    public void clear() {
        map.clear();
    }


}

/*
 * Parses firmware descriptions from a DOM NodeList into Firmware objects. Each node's attributes
 * fill one Firmware (tp, id, nm, mandatory, dt), and each child node's attributes fill a
 * FirmwareFile (indx, nm, sz). Every sz value is also passed to an AllSizeFirmWares shared across
 * the call, whose total is published through the static Firmware.setAllSize. A malformed number
 * throws NumberFormatException, and a bad dt throws ParseException, discarding the whole result.
 */
package com.renmelio.acquiring.firmware;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.firmware.data.FirmwareFile;
import com.renmelio.acquiring.firmware.util.AllSizeFirmWares;
import com.renmelio.acquiring.network.common.enums.ReaderType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FirmWareXml {
    private NodeList childNodes = null;

    public FirmWareXml(NodeList childNodes) {
        this.childNodes = childNodes;
    }

    public List<Firmware> parseResponse() throws ParseException {
        List<Firmware> firmwares = null;

        // Signals no input by returning null rather than an empty list.
        if (childNodes == null || childNodes.getLength() <= 0) {
            return firmwares;
        } else {
            firmwares = new ArrayList<>();
        }

        AllSizeFirmWares allSizeFirmWares = new AllSizeFirmWares();

        for (int j = 0; j < childNodes.getLength(); j++) {
            Node node = childNodes.item(j);

            if (node == null) continue;

            Firmware firmware = new Firmware();

            // получаем аттрибуты
            NamedNodeMap map = node.getAttributes();
            // Text nodes, such as whitespace between elements, have no attributes and are skipped,
            // so they add no Firmware.
            if (map == null) continue;

            for (int y = 0; y < map.getLength(); y++) {
                String key =  map.item(y).getNodeName();
                String value =  map.item(y).getNodeValue();

                // Attribute names not listed here are ignored.
                if(key.equals("tp")){
                    firmware.setReaderType(ReaderType.getByCode(value));
                }else if(key.equals("id")){
                    firmware.setId(Integer.parseInt(value));
                }else if(key.equals("nm")){
                    firmware.setName(value);
                }else if(key.equals("mandatory")){
                    // Only the exact string "1" sets mandatory; any other value, including "true",
                    // gives false.
                    firmware.setMandatory("1".equals(value));
                }else if(key.equals("dt")){
                    firmware.setBeginningDate(Firmware.firmwareDateFormat.parse(value));
                }
            }

            // получаем файлы
            NodeList childNodesFile = node.getChildNodes();

            if(childNodesFile != null && childNodesFile.getLength() > 0){
                List<FirmwareFile> files = null;

                for (int jf = 0; jf < childNodesFile.getLength(); jf++) {
                    Node nodeFile = childNodesFile.item(jf);

                    if(nodeFile == null) continue;

                    // The list is created on the first non-null child, before its attributes are
                    // checked. As a result, a firmware whose only children are whitespace text
                    // nodes gets an empty list, while one with no children at all keeps whatever
                    // default Firmware has.
                    if(files == null){
                        files = new ArrayList<>();
                    }

                    FirmwareFile file = new FirmwareFile();

                    // получаем аттрибуты
                    NamedNodeMap mapFile = nodeFile.getAttributes();
                    // Because files already exists at this point, skipped text children leave an
                    // empty list rather than null.
                    if (mapFile == null) continue;

                    for (int y = 0; y < mapFile.getLength(); y++) {
                        String key =  mapFile.item(y).getNodeName();
                        String value =  mapFile.item(y).getNodeValue();

                        if(key.equals("indx")) {
                            file.setIndex(Integer.parseInt(value));
                        } else if(key.equals("nm")){
                            file.setName(value);
                        } else if(key.equals("sz")){
                            file.setSize(Integer.parseInt(value));

                            // получим разиер всех прошивк
                            allSizeFirmWares.addSizeToAll(value);
                        }
                    }

                    files.add(file);
                }

                firmware.setFirmwareFiles(files);
            }

            firmwares.add(firmware);
            // Rewritten after every firmware, so the static value left at the end reflects the
            // files of all nodes seen, not just the current one.
            Firmware.setAllSize(allSizeFirmWares.getAllSize());
        }

        return firmwares;
    }
}

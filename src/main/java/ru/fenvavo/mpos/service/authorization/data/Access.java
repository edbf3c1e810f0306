/*
 * Maps an access block: a count attribute and a list of named boolean Process entries, read from
 * JSON through Gson or from XML through Simple XML. getProcessList strips null entries from the
 * stored list in place before returning it, so later calls see the same cleaned list.
 */
package ru.fenvavo.mpos.service.authorization.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Text;

public class Access {

    @Expose
    @SerializedName("@count")
    @Attribute(name = "count")
    private Long count;

    /**
     * The list is inline, so Process elements sit directly under the parent with no wrapper
     * element. required = false lets them be absent, which leaves this field null.
     */
    @Expose
    @SerializedName("Process")
    @ElementList(entry = "Process", inline = true, empty = false, required = false)
    private List<Process> processList;

    public Long getCount() {
        return count;
    }

    public List<Process> getProcessList() {
        if (processList != null) {
            // Mutates the stored list rather than a copy, e.g. [a, null, b] becomes [a, b].
            processList.removeAll(Collections.singleton(null));
        }
        return processList;
    }

    public static class Process {

        @Expose
        @SerializedName("@nm")
        @Attribute(name = "nm")
        private String name;

        /**
         * The element's text content is parsed as the flag; in JSON it comes from the "#" key.
         */
        @Expose
        @SerializedName("#")
        @Text
        private Boolean value;

        public String getName() {
            return name;
        }

        public Boolean getValue() {
            return value;
        }
    }
}

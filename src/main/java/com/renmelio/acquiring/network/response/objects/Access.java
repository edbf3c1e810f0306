/*
 * Maps an XML element that must carry a count attribute and may hold any number of Process child
 * elements. Each Process holds an optional nm attribute and a boolean taken from its text body.
 * The Simple XML framework fills the private fields during parsing. The fluent setters return the
 * same instance, so equivalent objects can also be built by hand. Equality and hashing cover every
 * mapped field, so two instances match only when their counts match and their process lists match
 * in order.
 */
package com.renmelio.acquiring.network.response.objects;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Text;

public class Access
{
    /**
     * With inline set, Process elements sit directly inside this element with no wrapping list
     * element. Because the list is optional, it is left null when no Process child is present.
     */
    @ElementList(entry = "Process", empty = false, inline = true,  required = false)
    private List<Process> processList;
    /**
     * No required flag is given, so the attribute is mandatory and parsing fails when count is
     * absent.
     */
    @Attribute(name = "count")
    private Long count;

    public Long getCount() {
        return count;
    }

    public List<Process> getProcessList() {
        return processList;
    }

    public Access count(Long count) {
        this.count = count;
        return this;
    }

    public Access processList(List<Process> processList) {
        this.processList = processList;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Access access = (Access) o;

        // Two nulls count as equal, while null against a value counts as a mismatch; the list
        // check then compares each Process in order.
        if (count != null ? !count.equals(access.count) : access.count != null) return false;
        return processList != null ? processList.equals(access.processList) : access.processList == null;

    }

    @Override
    public int hashCode() {
        // Example: count 2 with a null list gives Long hash 2, then 31 * 2 + 0 = 62.
        int result = count != null ? count.hashCode() : 0;
        result = 31 * result + (processList != null ? processList.hashCode() : 0);
        return result;
    }

    /**
     * One inline entry: the nm attribute becomes the name, and the element text is converted to a
     * Boolean.
     */
    public static class Process {
        @Attribute(name = "nm", required = false)
        private String name;
        @Text(required = false)
        private Boolean value;

        public String getName() {
            return name;
        }

        public Boolean getValue() {
            return value;
        }

        public Process name(String name) {
            this.name = name;
            return this;
        }

        public Process value(Boolean value) {
            this.value = value;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Process process = (Process) o;

            if (name != null ? !name.equals(process.name) : process.name != null) return false;
            return value != null ? value.equals(process.value) : process.value == null;

        }

        @Override
        public int hashCode() {
            // Example: a null name with value TRUE gives 0, then 31 * 0 + 1231 = 1231, the hash of
            // Boolean.TRUE.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}

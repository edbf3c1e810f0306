/*
 * Maps the workflow section of a configuration document, read from XML or JSON, into two optional
 * lists of Payment and Register elements. Each element names its first step and holds a Catalogs
 * block, which in turn carries a count attribute and an optional list of named Catalog entries.
 * Simple XML treats the fstep, Catalogs, count and nm items as required because their annotations
 * leave required at its default. The paymentWorkflow and registerWorkflow methods set a list and
 * return the same object so calls can be chained.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class WorkFlow {

    @Expose
    @SerializedName("Payment")
    @ElementList(entry = "Payment", inline = true, required = false)
    private List<WorkFlowElement> paymentWorkflow;

    @Expose
    @SerializedName("Register")
    @ElementList(entry = "Register", inline = true, required = false)
    private List<WorkFlowElement> registerWorkflow;

    /**
     * Returns the stored list as read, without removing null entries; may be null.
     */
    public List<WorkFlowElement> getPaymentWorkflow() {
        return paymentWorkflow;
    }

    public List<WorkFlowElement> getRegisterWorkflow() {
        return registerWorkflow;
    }

    /**
     * Replaces the payment list and returns this for chaining with registerWorkflow.
     */
    public WorkFlow paymentWorkflow(List<WorkFlowElement> paymentWorkflow) {
        this.paymentWorkflow = paymentWorkflow;
        return this;
    }

    public WorkFlow registerWorkflow(List<WorkFlowElement> registerWorkflow) {
        this.registerWorkflow = registerWorkflow;
        return this;
    }

    public static class WorkFlowElement {

        @Expose
        @SerializedName("@fstep")
        @Attribute(name = "fstep")
        private String firstStep;

        @Expose
        @SerializedName("Catalogs")
        @Element(name = "Catalogs")
        private Catalogs catalogs;

        public String getFirstStep() {
            return firstStep;
        }

        public Catalogs getCatalogs() {
            return catalogs;
        }
    }

    public static class Catalogs {

        /**
         * Read from the input as given, not counted from the catalog list, so it may differ from
         * that list's size.
         */
        @Expose
        @SerializedName("count")
        @Attribute(name = "count")
        private Long count;

        @Expose
        @SerializedName("Catalog")
        @ElementList(entry = "Catalog", inline = true, required = false, empty = false)
        private List<Catalog> catalogs;

        public Long getCount() {
            return count;
        }

        /**
         * Removes null entries from the stored list in place before returning it; may still be
         * null.
         */
        public List<Catalog> getCatalogs() {
            if (catalogs != null) {
                catalogs.removeAll(Collections.singleton(null));
            }
            return catalogs;
        }
    }

    public static class Catalog {

        @Expose
        @SerializedName("@nm")
        @Attribute(name = "nm")
        private String name;

        public String getName() {
            return name;
        }

    }

}

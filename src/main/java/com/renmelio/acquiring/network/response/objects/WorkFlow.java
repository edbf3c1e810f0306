/*
 * Simple XML mapping of a workflow element: a list of payment workflows plus single register and
 * confirm workflows. Each is a WorkFlowElement holding a first-step name and a Catalogs list.
 * Getters read the parsed values. The fluent setters (registerWorkflow, firstStep, catalogs,
 * count, catalogList) return this, so objects can also be built in code by chaining.
 */
package com.renmelio.acquiring.network.response.objects;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * "WorkFlow" element of OpenSession2 and Register2 replies: one optional element per kind of
 * operation, each naming its first step ("fstep") and the catalogs it needs.
 */
public class WorkFlow {

    /** The server may offer several payment workflows; the first is the one taken by default. */
    @ElementList(entry = "Payment", inline = true, required = false)
    private ArrayList<WorkFlowElement> paymentWorkflow;

    @Element(name = "Register", required = false)
    private WorkFlowElement registerWorkflow;

    @Element(name = "Confirm", required = false)
    private WorkFlowElement confirmWorkflow;

    public WorkFlowElement getPaymentWorkflow() {
        // A missing list and an empty one both give null; otherwise the first Payment entry is
        // returned, and any later ones are never exposed by a getter.
        return paymentWorkflow == null || paymentWorkflow.isEmpty() ? null : paymentWorkflow.get(0);
    }

    public WorkFlowElement getRegisterWorkflow() {
        return registerWorkflow;
    }

    public WorkFlowElement getConfirmWorkflow() {
        return confirmWorkflow;
    }

    /**
     * Replaces any parsed Register workflow and returns this for chaining.
     */
    public WorkFlow registerWorkflow(WorkFlowElement registerWorkflow) {
        this.registerWorkflow = registerWorkflow;
        return this;
    }

    public static class WorkFlowElement {
        /**
         * Null when the fstep attribute is absent.
         */
        @Attribute(name = "fstep", required = false)
        private String firstStep;

        @Element(name = "Catalogs", required = false)
        private Catalogs catalogs;

        public String getFirstStep() {
            return firstStep;
        }

        public Catalogs getCatalogs() {
            return catalogs;
        }

        public WorkFlowElement firstStep(String firstStep) {
            this.firstStep = firstStep;
            return this;
        }

        public WorkFlowElement catalogs(Catalogs catalogs) {
            this.catalogs = catalogs;
            return this;
        }
    }

    public static class Catalogs {
        /**
         * Sent by the server; nothing keeps it equal to the size of the list.
         */
        @Attribute(name = "count", required = false)
        private Long count;

        /**
         * Inline "Catalog" children; null when there are none.
         */
        @ElementList(entry = "Catalog", inline = true, required = false, empty = false)
        private ArrayList<Catalog> catalogList;

        /**
         * Null when no Catalog children were read, so callers must check before iterating.
         */
        public ArrayList<Catalog> getCatalogList() {
            return catalogList;
        }

        public Catalogs count(Long count) {
            this.count = count;
            return this;
        }

        public Catalogs catalogList(ArrayList<Catalog> catalogList) {
            this.catalogList = catalogList;
            return this;
        }
    }

    /**
     * Each catalog is given only by its nm attribute, read through getName().
     */
    public static class Catalog {
        @Attribute(name = "nm", required = false)
        private String name;

        public String getName() {
            return name;
        }

        public Catalog name(String name) {
            this.name = name;
            return this;
        }
    }
}

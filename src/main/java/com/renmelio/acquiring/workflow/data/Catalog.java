/*
 * Plain holder whose nm stays null until setNm is called.
 */
package com.renmelio.acquiring.workflow.data;

/**
 * Name of a catalog that a workflow step needs, as listed in the session's WorkFlow.
 */
public class Catalog {
    private String nm;

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }
}

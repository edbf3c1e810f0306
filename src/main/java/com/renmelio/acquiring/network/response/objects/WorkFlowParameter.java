/*
 * Simple XML fills these three optional attributes by reflection next to the inherited ones. Each
 * getter returns the raw string, or null when the reply omits it; tp is not parsed and the catalog
 * named by ctlg is not looked up.
 */
package com.renmelio.acquiring.network.response.objects;

import org.simpleframework.xml.Attribute;

/**
 * One "Param" of a GetStepParams reply: the library's parameter (nm, needs, mask, default, hint,
 * caption) plus its field type ("tp"), the catalog it takes values from ("ctlg") and "lid".
 */
public class WorkFlowParameter extends ru.fenvavo.mpos.service.workflow.data.WorkFlowParameter {

    @Attribute(name = "tp", required = false)
    private String tp;

    @Attribute(name = "ctlg", required = false)
    private String ctlg;

    @Attribute(name = "lid", required = false)
    private String lid;

    public String getTp() {
        return tp;
    }

    public String getCtlg() {
        return ctlg;
    }

    public String getLid() {
        return lid;
    }
}

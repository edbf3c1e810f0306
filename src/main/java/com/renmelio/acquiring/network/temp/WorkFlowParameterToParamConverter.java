/*
 * Builds a data Param from a workflow response parameter. It copies the display fields, translates
 * the option into flags and resolves the type code through TypeWorkFlowItem.
 */
package com.renmelio.acquiring.network.temp;

import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.network.response.objects.WorkFlowParameter;
import com.renmelio.acquiring.workflow.enums.TypeWorkFlowItem;

import java.util.ArrayList;

public class WorkFlowParameterToParamConverter extends AbstractConverter<WorkFlowParameter, Param, ArrayList<Param>> {

    @Override
    public Param convert(WorkFlowParameter in) {

        Param result = new Param();

        result.setName(in.getName());

        // Only DENIED and OPTIONAL change flags; any other option keeps the Param's own defaults.
        // A null option throws here, because switching on a null enum fails.
        switch (in.getOption()) {
            case DENIED:
                // A denied field is switched off as well as being made non-mandatory.
                result.setEnabled(false);
                result.setMandatory(false);
                break;
            case OPTIONAL:
                result.setMandatory(false);
                result.setOptional(true);
                break;
            default:
                break;
        }

        result.setMask(in.getMask());
        result.setDefaultValue(in.getDefaultValue());
        result.setHint(in.getHint());
        result.setCaption(in.getCaption());
        result.setTp(TypeWorkFlowItem.getByCode(in.getTp()));
        result.setCtlg(in.getCtlg());
        result.setLid(in.getLid());

        return result;
    }

}

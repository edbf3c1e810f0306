/*
 * Turns a Param into a new request Parameter that copies only its name and value. The list form
 * comes from AbstractConverter.
 */
package com.renmelio.acquiring.network.temp;

import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.network.request.objects.Parameter;

import java.util.ArrayList;

public class ParamToParameterConverter extends AbstractConverter<Param, Parameter, ArrayList<Parameter>> {
    @Override
    public Parameter convert(Param in) {

        Parameter result = new Parameter();

        result.setName(in.getName());
        result.setValue(in.getValue());

        return result;
    }
}

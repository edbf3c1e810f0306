package ru.fenvavo.mpos.service.network.request;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;

/**
 * Преобразователь объекта типа {@link WorkFlowType} в хмл-строку. Данный преобразователь
 * используется только для записи объекта в строку (работа на запрос).
 */
public class WorkFlowTypeToStringConverter implements Converter<WorkFlowType>{

    @Override
    public WorkFlowType read(InputNode node) throws Exception {
        // The converter only writes, so reading always returns null and the field is left unset.
        return null;
    }

    @Override
    public void write(OutputNode node, WorkFlowType workFlowType) throws Exception {
        // The name is written rather than the enum constant; a null workFlowType throws
        // NullPointerException.
        node.setValue(workFlowType.getName());
    }
}

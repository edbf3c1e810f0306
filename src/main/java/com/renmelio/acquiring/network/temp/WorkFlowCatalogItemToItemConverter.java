/*
 * Maps a catalog item from a workflow response into a data Item. Each field is copied one to one,
 * except for two derived values.
 */
package com.renmelio.acquiring.network.temp;

import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.network.response.objects.WorkFlowCatalog;

import java.util.List;

public class WorkFlowCatalogItemToItemConverter extends AbstractConverter<WorkFlowCatalog.Item, Item, List<Item>> {

    @Override
    public Item convert(WorkFlowCatalog.Item in) {

        Item result = new Item();

        result.setType(in.getType());
        result.setFixNum(in.getFixedNumber());
        // This is true only when the year flag is EXISTS.
        result.setYear(in.getIsYear() == WorkFlowCatalog.Item.YearLastDigit.EXISTS);
        // A missing length becomes 0, so unboxing a null cannot fail.
        result.setLenDepNum(in.getDepartmentNumberLength() != null ? in.getDepartmentNumberLength().intValue() : 0);
        result.setMask(in.getMask());
        result.setCode(in.getCode());
        result.setName(in.getName());
        result.setAddCode(in.getAddCode());

        return result;
    }

}

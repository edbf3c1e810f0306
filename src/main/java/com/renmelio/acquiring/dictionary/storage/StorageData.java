/*
 * Base persistence helper over ActiveAndroid models. saveAll turns each list element into a Model
 * through the overridable createItem hook and saves the non-null results. loadOneTable reads rows
 * of a model class back, either every row or only those matching one column value. The base
 * createItem returns null, so saveAll stores nothing unless a subclass overrides it.
 */
package com.renmelio.acquiring.dictionary.storage;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.util.Iterator;
import java.util.List;

public class StorageData {
    private String nameColumn;

    public void saveAll(List<Object> listOb){
        // A null or empty list is a no-op.
        if (listOb != null && listOb.size() > 0){
            Iterator itr = listOb.iterator();
            while (itr.hasNext()){
                Object element = itr.next();
                Model model = createItem(element);
                saveItem(model);
            }
        }
    }

    public Model createItem(Object element){
        return null;
    }

    public void saveItem(Model model){
        if (model != null){
            model.save();
        }
    }

    /**
     * Returns null if the query throws; the exception is only printed.
     */
    public List<Model> loadOneTable(Class classOb, String comColumn, String value) {
        List<Model> table = null;
        try {
            table = new Select()
                    .from(classOb)
                    .where(comColumn + " = ?", value)
                    .execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        return table;
    }

    /**
     * Has no try/catch, so query exceptions reach the caller.
     */
    public List<Model> loadOneTable(Class classOb) {
        return new Select()
                .from(classOb)
                .execute();
    }

    public void setNameColumn(String nameColumn) {
        this.nameColumn = nameColumn;
    }

    public String getNameColumn() {
        return nameColumn;
    }
}

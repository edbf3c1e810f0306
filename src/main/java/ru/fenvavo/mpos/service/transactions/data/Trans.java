/*
 * Collects a list of Trn entries that Gson reads from the "Trn" key.
 */
package ru.fenvavo.mpos.service.transactions.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Trans {

    /**
     * Starts empty, so an absent key leaves an empty list; getTrn returns this same list, not a
     * copy.
     */
    @Expose
    @SerializedName("Trn")
    private List<Trn> trn = new ArrayList<Trn>();

    public List<Trn> getTrn() {
        return trn;
    }
}

/*
 * Stores per-reader contactless limits in a local file and answers limit lookups by reader and
 * currency. managerLoadingLimits sets the server list, loads the stored list, merges the two as
 * getStatusLimit decides and writes the result back; readersNew and readersOld carry this state
 * between those calls. getLimit reads the file itself, takes the reader's entry for a currency,
 * pads its values to eight characters and fills any gaps with minLimit or maxLimit.
 */
package com.renmelio.util;

import android.content.Context;

import com.renmelio.acquiring.enums.StatusLimits;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.util.reader.types.ReaderMatchType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LimitsUtil {

    /**
     * Defaults in getLimit: maxLimit for missing transaction and CVM limits, and minLimit for a
     * missing floor limit.
     */
    public final static String maxLimit = "77359400";
    public final static String minLimit = "00000000";

    private ArrayList<Reader> readersNew = null;
    private ArrayList<Reader> readersOld = null;
    private String namePrefs = "LimitsDafaultContactless.dat";


    public LimitsUtil() {
        readersNew = null;
        readersOld = null;
    }

    public void newLimitsServer(ArrayList<Reader> limits) {
        this.readersNew = limits;
    }

    public void saveLimits(ArrayList<Reader> reader, Context context) {
        Util.writeObjectToFile(context, reader, namePrefs);
    }

    /**
     * ReaderMatchType turns the raw deserialised object into a reader list, which also replaces
     * readersOld for reconciliationLimits to use.
     */
    public ArrayList<Reader> loadLimits(Context context) {
        Object object = Util.readObjectFromFile(context, namePrefs);
        ReaderMatchType readerMatchType = new ReaderMatchType();
        readersOld = readerMatchType.verificationTypesReader(object);
        return readersOld;
    }

    /**
     * Each server reader replaces the first stored reader with an equal non-null name, and is
     * otherwise appended; e.g. stored [A, B] and server [B', C] give [A, B', C]. SAVE_FULL
     * replaces the stored list outright, and DEFAULT changes nothing.
     */
    public void reconciliationLimits() {
        StatusLimits status = getStatusLimit();
        if (status == StatusLimits.RECONCILIATION) {
            // Readers appended earlier in this loop are searched too, so duplicate names in the
            // server list leave only the later entry.
            for (Reader readerSelect : readersNew) {
                boolean isUpdated = false;
                ListIterator<Reader> iterator = readersOld.listIterator();
                while (iterator.hasNext()) {
                    Reader readerUpdate = iterator.next();
                    if ((readerUpdate.getReaderName() != null) && (readerUpdate.getReaderName().equals(readerSelect.getReaderName()))) {
                        iterator.set(readerSelect);
                        isUpdated = true;
                        break;
                    }
                }
                if (!isUpdated) {
                    readersOld.add(readerSelect);
                }
            }
        } else if (status == StatusLimits.SAVE_FULL) {
            readersOld = readersNew;
        }
    }

    /**
     * The second check wins: an empty or null stored list gives SAVE_FULL whatever the server
     * sent, so RECONCILIATION needs both lists to be non-empty.
     */
    public StatusLimits getStatusLimit() {
        StatusLimits status = StatusLimits.DEFAULT;
        if ((readersNew != null) && (readersNew.size() > 0)) {
            status = StatusLimits.RECONCILIATION;
        }
        if ((readersOld == null) || (readersOld.size() < 1)) {
            status = StatusLimits.SAVE_FULL;
        }
        return status;
    }

    /**
     * Order matters: both fields must be set before reconciliation runs, and the save writes
     * readersOld after merging.
     */
    public void managerLoadingLimits(Context context, ArrayList<Reader> limits) {
        newLimitsServer(limits);
        loadLimits(context);
        reconciliationLimits();
        saveLimits(readersOld, context);
    }


    /**
     * Reads the file directly and overwrites readersOld. Only the first reader with a matching
     * name is searched; if it has no entry for valuta, a new limit holding all three defaults is
     * returned.
     */
    public ContactlessLimit getLimit(Context context, Reader readerSelect, String valuta) {
        readersOld = (ArrayList<Reader>) Util.readObjectFromFile(context, namePrefs);
        ContactlessLimit contactlessLimitCurrent = null; // сюда помещается данные для определенной валюты
        List<ContactlessLimit> list = new ArrayList<ContactlessLimit>();

        if (readersOld != null) {
            for (Reader reader : readersOld) {
                // A stored reader with a null name is skipped here.
                if ((reader.getReaderName() != null) && (reader.getReaderName().equals(readerSelect.getReaderName()))) {
                    list = reader.getContactlessLimits();
                    contactlessLimitCurrent = searchLimit(list, valuta);
                    if (contactlessLimitCurrent != null) {
                        // The padding skips empty fields, and isNullLimit then gives them the
                        // eight-character defaults.
                        contactlessLimitCurrent = addZeroLimit(contactlessLimitCurrent);
                    }
                    break;
                }
            }
        }

        String minlimitSumm = minLimit;
        String maxlimitSumm = maxLimit;

        if (contactlessLimitCurrent == null) {
            contactlessLimitCurrent = new ContactlessLimit();
            contactlessLimitCurrent.contactlessFloorLimit(minlimitSumm)
                    .contactlessTransactionLimit(maxlimitSumm)
                    .cvmRequiredLimit(maxlimitSumm);
        } else {
            contactlessLimitCurrent = isNullLimit(contactlessLimitCurrent, minlimitSumm, maxlimitSumm);
        }

        return contactlessLimitCurrent;
    }

    /**
     * A null or empty floor limit takes minlimitSumm, and null or empty transaction and CVM limits
     * take maxlimitSumm; the object is changed in place.
     */
    private ContactlessLimit isNullLimit(ContactlessLimit contactlessLimit,
                                         String minlimitSumm, String maxlimitSumm) {

        if ((contactlessLimit.getContactlessFloorLimit() == null)
                || (contactlessLimit.getContactlessFloorLimit().equals("")))
            contactlessLimit.contactlessFloorLimit(minlimitSumm);

        if ((contactlessLimit.getContactlessTransactionLimit() == null)
                || (contactlessLimit.getContactlessTransactionLimit().equals("")))
            contactlessLimit.contactlessTransactionLimit(maxlimitSumm);

        if ((contactlessLimit.getCvmRequiredLimit() == null)
                || (contactlessLimit.getCvmRequiredLimit().equals("")))
            contactlessLimit.cvmRequiredLimit(maxlimitSumm);

        return contactlessLimit;
    }

    /**
     * Matches the currency code with one "0" prefixed, e.g. code "123" matches valuta "0123";
     * returns the first match, or null when nothing matches or the list is null.
     */
    private static ContactlessLimit searchLimit(List<ContactlessLimit> listLimits, String valuta) {
        ContactlessLimit contactlessLimitPartial = null;
        if (listLimits != null) {
            for (int i = 0; i < listLimits.size(); i++) {
                String temp = "0" + listLimits.get(i).getCurrencyCode();

                if (temp.equals(valuta)) {
                    contactlessLimitPartial = listLimits.get(i);
                    break;
                }
            }

            return contactlessLimitPartial;
        } else {
            return contactlessLimitPartial;
        }
    }

    // pad the limits with leading zeros up to 8 characters
    private ContactlessLimit addZeroLimit(ContactlessLimit contactlessLimit) {

        String limitPartial = contactlessLimit.getContactlessFloorLimit();
        if ((limitPartial != null) && (!"".equals(limitPartial)))
            contactlessLimit.contactlessFloorLimit(Util.addZero(limitPartial, 8));

        limitPartial = contactlessLimit.getContactlessTransactionLimit();
        if ((limitPartial != null) && (!"".equals(limitPartial)))
            contactlessLimit.contactlessTransactionLimit(Util.addZero(limitPartial, 8));

        limitPartial = contactlessLimit.getCvmRequiredLimit();
        if ((limitPartial != null) && (!"".equals(limitPartial)))
            contactlessLimit.cvmRequiredLimit(Util.addZero(limitPartial, 8));

        return contactlessLimit;
    }
}

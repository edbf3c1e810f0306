/*
 * Bundles everything one reader configuration uses: application ids, public keys, the key with its
 * check value, and a flag for contactless.
 */
package ru.fenvavo.mpos.service.hardware.configuration.data;

public class ConfigurationData {
    private final ApplicationIdsData applicationIdsData;
    private final PublicKeysData publicKeysData;
    private final TpkData tpkData;
    private final boolean contactlessEnabled;

    /**
     * No argument is checked, so any of the holders may be null and its getter then returns null.
     */
    public ConfigurationData(ApplicationIdsData applicationIdsData, PublicKeysData publicKeysData, TpkData tpkData,
                             boolean contactlessEnabled) {
        this.applicationIdsData = applicationIdsData;
        this.publicKeysData = publicKeysData;
        this.tpkData = tpkData;
        this.contactlessEnabled = contactlessEnabled;
    }

    public ApplicationIdsData getApplicationIdsData() {
        return applicationIdsData;
    }

    public PublicKeysData getPublicKeysData() {
        return publicKeysData;
    }

    public TpkData getTpkData() {
        return tpkData;
    }

    public boolean isContactlessEnabled() {
        return contactlessEnabled;
    }
}

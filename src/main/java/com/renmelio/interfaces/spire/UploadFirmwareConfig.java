/*
 * Lists the terminal configuration steps. configurationName is the raw file loaded and tracked for
 * changes, and the second name is the target on the terminal. UNKNOWN, REBOOT and FINISHED have
 * empty names and act as control states, not files.
 */
package com.renmelio.interfaces.spire;

public enum UploadFirmwareConfig {
    UNKNOWN(""),
    ICCAPP("iccapp.cfg"),
    CAKEYS("cakeys.cfg"),
    CONTACTLESS("contactless.cfg"),
    CURRENCY("currency.cfg"),
    SECURITYMODE("securitymode.cfg"),
    TERMINAL("terminal.cfg"),
    BOOT("boot.NLP", "boot"),
    MASTER("master.NLP", "master"),
    REBOOT(""),
    FINISHED("");

    private String configurationName;
    private String configurationNameForSpireLibrary;

    UploadFirmwareConfig(String name) {
        this.configurationName = name;
        this.configurationNameForSpireLibrary = name;
    }

    /**
     * Used when the target name on the terminal differs from the raw file name.
     */
    UploadFirmwareConfig(String name, String nameForSpireLibrary) {
        this.configurationName = name;
        this.configurationNameForSpireLibrary = nameForSpireLibrary;
    }

    public String getConfigurationName() {
        return configurationName;
    }

    public String getConfigurationNameForSpireLibrary() {
        return configurationNameForSpireLibrary;
    }
}

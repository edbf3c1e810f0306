/*
 * Collects selected phone and application details from the shared DeviceInformationHolder into
 * fields that use the same tag names in both JSON and XML. The caller chooses which details to
 * send by listing VersionDataType values; the constructor fills only those fields and leaves the
 * rest null.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.data.DeviceInformationHolder;
import ru.fenvavo.mpos.service.network.request.enums.VersionDataType;

/**
 * Класс, содержащий данные об информации телефона и приложения mPOS для библиотеки {@link com.google.gson.Gson gson}
 * (через аннотации @Expose и @SerializedName) и {@link org.simpleframework.xml simpleframework-xml}
 * (через аннотацию @Element).
 */
public final class VersionRequestDataCollector {

    /**
     * Each field has the same name for Gson and for simpleframework, so both formats produce
     * identical tags.
     */
    @Expose
    @SerializedName("PhoneModel")
    @Element(name = "PhoneModel", required = false)
    protected String phoneModel;

    @Expose
    @SerializedName("Version")
    @Element(name = "Version", required = false)
    protected String applicationVersion;

    @Expose
    @SerializedName("OSVersion")
    @Element(name = "OSVersion", required = false)
    protected String osVersion;

    @Expose
    @SerializedName("OS")
    @Element(name = "OS", required = false)
    protected String osName;

    @Expose
    @SerializedName("Info")
    @Element(name = "Info", required = false)
    protected String phoneInfo;

    @Expose
    @SerializedName("AppVersion")
    @Element(name = "AppVersion", required = false)
    protected String applicationName;

    public VersionRequestDataCollector(VersionDataType... dataTypes) {
        // With no types passed the holder is never fetched and every field stays null.
        if (dataTypes.length == 0) {
            return;
        }
        DeviceInformationHolder holder = DataHolder.getInstance().getDeviceInformationHolder();
        // Each listed type copies one value from the holder into its field; for example, passing
        // PHONE_MODEL and OS sets phoneModel and osName and leaves the other four null. Repeating
        // a type just reads the same value again.
        for (final VersionDataType dataType : dataTypes) {
            switch (dataType) {
                case PHONE_MODEL:
                    phoneModel = holder.getPhoneModel();
                    break;
                case APPLICATION_VERSION:
                    applicationVersion = holder.getApplicationVersion();
                    break;
                case OS_VERSION:
                    osVersion = holder.getOsVersion();
                    break;
                case OS:
                    osName = holder.getOsName();
                    break;
                case PHONE_INFO:
                    phoneInfo = holder.getPhoneInfo();
                    break;
                case APPLICATION_NAME:
                    applicationName = holder.getApplicationName();
                    break;
            }
        }
    }

}

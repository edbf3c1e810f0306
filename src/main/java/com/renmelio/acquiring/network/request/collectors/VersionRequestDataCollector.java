/*
 * Fills only the device and app fields the caller asks for, reading each from the DeviceInfo
 * singleton. Fields not requested stay null and their elements are omitted. For example, passing
 * OS and OS_VERSION sets os and osVersion and writes just the OS and OSVersion elements.
 */
package com.renmelio.acquiring.network.request.collectors;

import com.renmelio.acquiring.network.request.enums.VersionDataType;
import com.renmelio.acquiring.network.util.DeviceInfo;

import org.simpleframework.xml.Element;

/**
 * Сбор данных о версии приложения.
 */
public final class VersionRequestDataCollector {

    /**
     * Модель устройства.
     */
    @Element(name = "PhoneModel", required = false)
    protected String phoneModel;

    /**
     * Версия приложения.
     */
    @Element(name = "Version", required = false)
    protected String applicationVersion;

    /**
     * Версия операционной системы устройства.
     */
    @Element(name = "OSVersion", required = false)
    protected String osVersion;

    /**
     * Операционная система устройства.
     */
    @Element(name = "OS", required = false)
    protected String os;

    /**
     * Информация об устройстве.
     */
    @Element(name = "Info", required = false)
    protected String phoneInfo;

    /**
     * Имя приложения.
     */
    @Element(name = "AppVersion", required = false)
    protected String appName;

    /**
     * With no arguments the constructor returns before DeviceInfo.getInstance is called, leaving
     * every field null. A null array or a null entry throws NullPointerException, and a repeated
     * type just reads the same value again.
     */
    public VersionRequestDataCollector(VersionDataType... versionDataTypes) {
        if (versionDataTypes.length == 0) return;
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        for (VersionDataType versionDataType : versionDataTypes) {
            switch (versionDataType) {
                case PHONE_MODEL:
                    phoneModel = deviceInfo.getPhoneModel();
                    break;
                case APPLICATION_VERSION:
                    applicationVersion = deviceInfo.getAppVersion();
                    break;
                case OS_VERSION:
                    osVersion = deviceInfo.getOsVersion();
                    break;
                case OS:
                    os = deviceInfo.getOs();
                    break;
                case PHONE_INFO:
                    phoneInfo = deviceInfo.getPhoneInfo();
                    break;
                // APPLICATION_NAME fills appName, which is written under the AppVersion element,
                // while APPLICATION_VERSION goes to Version.
                case APPLICATION_NAME:
                    appName = deviceInfo.getAppName();
                    break;
                // Any type without a case here is ignored.
                default:
                    break;
            }
        }
    }

}

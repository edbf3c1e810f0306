/*
 * Chooses an HTTP client configuration for opening a session from the bank code in application
 * settings. Only one bank code produces a configuration, built from the activity's server URL and
 * scheme and Config.gZipEnabled. Every other code, unknown ones included, returns null, so callers
 * must check the result.
 */
package com.renmelio.util;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;

public class ClungeBankUtils {

    public static HttpClientConfiguration getOpenSessionHttpConfiguration(MasterForm activity){
        BankName bankName = BankName.getByCode(AcquiringApplication.getStringValue("bankName"));
        HttpClientConfiguration httpClientConfiguration;
        switch (bankName) {
            case RFI:
                httpClientConfiguration = HttpClientConfiguration.createConfiguration(activity.getServerUrl(),
                        activity.getAcquiringApplication().addScheme(),Config.gZipEnabled,20, 1);
                        break;
            default:
                httpClientConfiguration = null;
                break;
        }
        return httpClientConfiguration;
    }
}

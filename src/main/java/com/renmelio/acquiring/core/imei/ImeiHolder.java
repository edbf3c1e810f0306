/*
 * Holds one process-wide id string in a static field that only ImeiBuilder.build sets; each build
 * overwrites it, and getImei returns null before the first build.
 */
package com.renmelio.acquiring.core.imei;

public class ImeiHolder {

    private static String imei = null;
    private ImeiHolder( String imei ){
        this.imei = imei;
    }

    public static String getImei() {
        return imei;
    }

    public static class ImeiBuilder {
        private String imei;

        public ImeiBuilder( String imei ){
            this.imei = imei;
        }
        public ImeiHolder build() {
            return new ImeiHolder( imei );
        }
    }
}

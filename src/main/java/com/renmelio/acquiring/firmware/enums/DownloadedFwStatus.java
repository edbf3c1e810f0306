package com.renmelio.acquiring.firmware.enums;

/*
  Status of the downloaded firmware:
  NOT_REQUIRED - the firmware is not required;
  REQUIRED - the firmware is required;
  UNKNOWN - is not known.
 */

public enum DownloadedFwStatus {
     /**
      * UNKNOWN covers the case where need for the firmware has not been found out.
      */
     NOT_REQUIRED, REQUIRED, UNKNOWN
}

// Stand-in for the Roam reader SDK (not on Maven Central): errors a reader reports.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ErrorCode {
    BatteryTooLowError, CardExpired, CardReaderNotConnected, CommandCancelledUponReceiptOfACancelWaitCommand, CommandNotValidAtThisPointE2E, InvalidCommandResponse, InvalidParameters, MasterOrSessionKeyNotFound, NOT_SUPPORTED_BY_READER, NonCertifiedEMVKernelConfiguration, NonEMVCardOrCardError, PIN_ENTRY_ABORTED, RSAKeyNotFound, TimeoutExpired
}

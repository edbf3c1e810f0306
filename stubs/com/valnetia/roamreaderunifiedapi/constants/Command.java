// Stand-in for the Roam reader SDK (not on Maven Central): reader commands.
package com.valnetia.roamreaderunifiedapi.constants;

public enum Command {
    BatteryInfo, ClearAIDsList, ClearPublicKeys, ConfigureAmountDOLData, ConfigureContactlessOnlineDOLData, ConfigureContactlessResponseDOLData, ConfigureContactlessTransaction, ConfigureOnlineDOLData, ConfigureResponseDOLData, ConfigureUserInterfaceOptions, DisableContactless, DisplayControl, DisplayText, EMVCompleteTransaction, EMVFinalApplicationSelection, EMVStartTransaction, EMVTransactionData, EMVTransactionStop, EnableContactless, EnableFirmwareUpdateMode, EnergySaverModeTime, GenerateBeep, KeyPadControl, LoadSessionKey, RawCommand, ReadCapabilities, ReadVersion, ResetDevice, RetrieveKSN, RevokePulicKey, ShutDownModeTime, StopWaitingForMagneticCardSwipe, SubmitAIDsList, SubmitContactlessAIDsList, SubmitPublicKey, UpdateFirmware, WaitForMagneticCardSwipe
}

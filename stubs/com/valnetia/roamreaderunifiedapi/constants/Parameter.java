// Stand-in for the Roam reader SDK (not on Maven Central): the parameters of reader commands and
// answers; EMV data elements carry their tag, the SDK's own parameters tag 0.
package com.valnetia.roamreaderunifiedapi.constants;

public enum Parameter {
    AdditionalTerminalCapabilities(0x9F40L),
    AmountAuthorizedBinary(0x81L),
    AmountAuthorizedNumeric(0x9F02L),
    AmountOtherBinary(0x9F04L),
    AmountOtherNumeric(0x9F03L),
    ApplicationCryptogram(0x9F26L),
    ApplicationEffectiveDate(0x5F25L),
    ApplicationExpirationDate(0x5F24L),
    ApplicationIdentifier(0x4FL),
    ApplicationInterchangeProfile(0x82L),
    ApplicationLabel(0x50L),
    ApplicationProgramIdentifier(0x9F5AL),
    ApplicationTransactionCounter(0x9F36L),
    ApplicationVersionNumber(0x9F08L),
    AuthorizationCode(0x89L),
    AuthorizationResponseCode(0x8AL),
    AuthorizationResponseCodeList(0xDF16L),
    CVMOUTresult(0xDF38L),
    CardHolderName(0x5F20L),
    CardRiskManagementDataObjectList1(0x8CL),
    CardholderVerificationMethodResult(0x9F34L),
    ContactlessInformationOut(0xDF6FL),
    CryptogramInformationData(0x9F27L),
    DedicatedFileName(0x84L),
    DefaultValueForDDOL(0xDF15L),
    ExtraProgressMessageFlag(0xDF68L),
    GenerateACControl(0xDF72L),
    InterfaceDeviceSerialNumber(0x9F1EL),
    IssuerApplicationData(0x9F10L),
    IssuerAuthenticationData(0x91L),
    IssuerScript1(0x71L),
    IssuerScript2(0x72L),
    Maximumtargetpercentage(0xDF09L),
    MerchantCategoryCode(0x9F15L),
    OnlinePINBlock(0xDF4FL),
    OverallContactlessTransactionLimit(0xDF65L),
    PAN(0x5AL),
    PANSequenceNumber(0x5F34L),
    POSEntryMode(0x9F39L),
    ResultofOnlineProcess(0xDF39L),
    TargetPercentage(0xDF08L),
    TerminalActionCodeDefault(0xDF03L),
    TerminalActionCodeDenial(0xDF04L),
    TerminalActionCodeOnline(0xDF05L),
    TerminalApplicationIdentifier(0x9F06L),
    TerminalCapabilities(0x9F33L),
    TerminalConfiguration(0xDF3DL),
    TerminalCountryCode(0x9F1AL),
    TerminalFloorLimit(0x9F1BL),
    TerminalIdentification(0x9F1CL),
    TerminalRiskManagementData(0x9F1DL),
    TerminalType(0x9F35L),
    TerminalVerificationResults(0x95L),
    ThresholdValue(0xDF07L),
    Track1Data(0x56L),
    Track2DataMasterCard(0x9F6BL),
    Track2EquivalentData(0x57L),
    TransactionCurrencyCode(0x5F2AL),
    TransactionCurrencyExponent(0x5F36L),
    TransactionDate(0x9AL),
    TransactionPersonalIdentificationNumberData(0x99L),
    TransactionSequenceCounter(0x9F41L),
    TransactionStatusInformation(0x9BL),
    TransactionTime(0x9F21L),
    TransactionType(0x9CL),
    UnpredictableNumber(0x9F37L),
    CardExpDate(0L),
    CardType(0L),
    Command(0L),
    EncryptedIsoPinBlock(0L),
    EncryptedTrack(0L),
    ErrorCode(0L),
    ErrorDetails(0L),
    FormatID(0L),
    KSN(0L),
    Last4PANDigits(0L),
    ListOfApplicationIdentifiers(0L),
    OnlinePINBlockFormat(0L),
    OnlinePINBlockKeyLocator(0L),
    PayPassThirdPartyData(0L),
    RawResponse(0L),
    ReaderVersion(0L),
    ReaderVersionInfo(0L),
    ResponseCode(0L),
    ResponseType(0L),
    Track1Status(0L),
    Track2Status(0L),
    Track3Status(0L);

    private final long tag;

    Parameter(long tag) {
        this.tag = tag;
    }

    public long getTag() {
        return tag;
    }

    /** Tag in upper-case hex; "00" for the SDK's own parameters. */
    public String getTagString() {
        return tag == 0 ? "00" : Long.toHexString(tag).toUpperCase();
    }

    /** Parameter of an EMV tag; null when the SDK has none. */
    public static Parameter getEnum(long tag) {
        if (tag == 0) {
            return null;
        }
        for (Parameter parameter : values()) {
            if (parameter.tag == tag) {
                return parameter;
            }
        }
        return null;
    }

    /** Parameter of an EMV tag written in hex; null when the text is not a known tag. */
    public static Parameter getEnum(String hexTag) {
        try {
            return getEnum(Long.parseLong(hexTag.trim(), 16));
        } catch (RuntimeException e) {
            return null;
        }
    }
}

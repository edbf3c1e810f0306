/*
 * Declares the Java entry points into the native library "fptr", which is loaded once when the
 * class is initialized. Apart from two wrappers that record a handler before forwarding it, every
 * method is a native declaration whose body lives in that library. Every method other than
 * createInterface takes a long as its first argument, and all device state sits behind that value
 * on the native side. Lower-case get/put methods read and write single values. Capitalized methods
 * taking only the handle run operations whose inputs and outputs move through those values.
 */
package com.obvonex.drivers.fptr;

import java.util.Date;

/**
 * Instances hold no native pointer of their own, so one object can be used with several handles.
 * The two handler fields belong to the instance, not to a handle: registering handlers for two
 * handles through one instance leaves only the last of each reachable through the fields. Nothing
 * here is synchronized.
 */
public class IFptrNative {
    // Java-side references to the handlers passed to native code
    private IFptr.ScannerHandler mScannerHandler = null;
    /**
     * Same role for the error handler, updated only by putErrorHandler and not by a direct call to
     * putErrorHandlerNative.
     */
    private IFptr.ErrorHandler mErrorHandler = null;

    static {
        // Runs during class initialization, before any native method in the class can be called.
        // System.loadLibrary maps the name to the platform file form, such as libfptr.so on Linux
        // or Android and fptr.dll on Windows. If the library cannot be loaded it throws
        // UnsatisfiedLinkError, the class fails to initialize, and later uses of it throw
        // NoClassDefFoundError.
        System.loadLibrary("fptr");
    }

    /**
     * Raw binding. Calling it directly skips the field update that putErrorHandler performs, so
     * mErrorHandler would then no longer match the handler last given to native code.
     */
    public native int putErrorHandlerNative(long handle, IFptr.ErrorHandler handler);

    /**
     * Returns the native int unchanged and interprets none of its values. Even when the native
     * side reports failure, mErrorHandler already holds the new handler.
     */
    public int putErrorHandler(long handle, IFptr.ErrorHandler handler) {
        // Assigned before the native call, so the handler is reachable from Java by the time
        // native code receives it. Passing null sets the field to null as well.
        mErrorHandler = handler;
        return putErrorHandlerNative(handle, handler);
    }

    /**
     * Raw binding for the scanner handler. Like putErrorHandlerNative, using it directly leaves
     * mScannerHandler out of step.
     */
    public native int putScannerHandlerNative(long handle, IFptr.ScannerHandler handler);

    /**
     * Same order as putErrorHandler: record the handler in the field, then forward it and pass the
     * native result back as is.
     */
    public int putScannerHandler(long handle, IFptr.ScannerHandler handler) {
        mScannerHandler = handler;
        return putScannerHandlerNative(handle, handler);
    }

    /**
     * The only method without a long first argument. deviceSingleSetting is typed Object, so the
     * compiler accepts any reference, and which runtime types are handled is decided only in
     * native code. Java treats the returned long as an opaque number.
     */
    public native long createInterface(int deviceType, Object deviceSingleSetting);

    /**
     * Declared void, so the Java signature gives the caller no result to check. A native exception
     * is the only failure signal that could reach Java from this call.
     */
    public native void destroyInterface(long clsPtr);

    /**
     * The Date object is built in native code. java.util.Date is mutable and always carries a full
     * millisecond instant, so a date-only or time-only value still arrives as an instant whose
     * other fields are whatever native code filled in.
     */
    public native Date getDate(long handle);

    public native Date getDateEnd(long handle);

    public native Date getTime(long handle);

    public native String getInfoLine(long handle);

    /**
     * Takes a whole Date instant. Which of its fields native code reads is not expressed in this
     * signature.
     */
    public native int putDate(long handle, Date mDate);

    public native int putDateEnd(long handle, Date mDateEnd);

    public native int putTime(long handle, Date mTime);

    /**
     * Yields a long computed natively from the handle. destroyInterface's parameter shares the
     * clsPtr name, but Java does nothing to check that a value passed there came from here.
     */
    public native long getClsPtr(long handle);

    public native int getSession(long handle);

    public native int putSession(long handle, int session);

    public native int getSessionEnd(long handle);

    public native int putSessionEnd(long handle, int sessionEnd);

    /**
     * A boolean getter can return only true or false through this signature, so it cannot report a
     * failure the way the int-returning put methods can. Only a native exception could signal one.
     */
    public native boolean getTestMode(long handle);

    public native int putTestMode(long handle, boolean testMode);

    public native boolean getSessionOpened(long handle);

    public native boolean getAutoCheckOpen(long handle);

    public native int putAutoCheckOpen(long handle, boolean flag);

    public native String getVersion(long handle);

    public native String getVerLo(long handle);

    public native String getVerHi(long handle);

    public native String getSerialNumber(long handle);

    public native int putSerialNumber(long handle, String serialNumber);

    public native String getBuild(long handle);

    public native int getModel(long handle);

    public native String getName(long handle);

    public native int putName(long handle, String name);

    public native String getLicense(long handle);

    public native int putLicense(long handle, String license);

    public native String getLicenseExpiredDate(long handle);

    public native int getLicenseNumber(long handle);

    public native int putLicenseNumber(long handle, int licenseNumber);

    public native int getLicenseValid(long handle);

    public native String getDriverName(long handle);

    public native int putFileName(long handle, String caption);

    /**
     * File size, read size and offset cross as Java int, so values above 2147483647 cannot be
     * passed or returned through these signatures.
     */
    public native int putFileSize(long handle, int size);

    public native int putFileReadSize(long handle, int size);

    public native int putFileOffset(long handle, int offset);

    public native int putFileOpenType(long handle, int openType);

    public native int putFileOpenMode(long handle, int openMode);

    public native String getFileName(long handle);

    public native int getFileSize(long handle);

    public native int getFileReadSize(long handle);

    public native int getFileOffset(long handle);

    public native int getFileOpenType(long handle);

    public native int getFileOpenMode(long handle);

    public native int getReadSize(long handle);

    public native int putReadSize(long handle, int readSize);

    public native int getWriteSize(long handle);

    public native int getDestination(long handle);

    public native int putDestination(long handle, int purpose);

    public native int getDrawerOnQuantity(long handle);

    public native int putDrawerOnQuantity(long handle, int purpose);

    public native int getDrawerOffTimeout(long handle);

    public native int putDrawerOffTimeout(long handle, int purpose);

    public native int getDrawerOnTimeout(long handle);

    public native int putDrawerOnTimeout(long handle, int purpose);

    public native String getBarcode(long handle);

    public native int putBarcode(long handle, String barcode);

    public native int getCaptionPurpose(long handle);

    public native int putCaptionPurpose(long handle, int purpose);

    public native String getCaption(long handle);

    public native int putCaption(long handle, String caption);

    public native String getINN(long handle);

    public native int putINN(long handle, String INN);

    public native String getUserPassword(long handle);

    public native int putUserPassword(long handle, String password);

    public native String getAnswerBuffer(long handle);

    public native String getCommandBuffer(long handle);

    public native int putCommandBuffer(long handle, String commandBuffer);

    public native int getCheckState(long handle);

    public native boolean getFiscal(long handle);

    public native boolean getDeviceEnabled(long handle);

    public native int putDeviceEnabled(long handle, boolean deviceEnabled);

    public native boolean getPrinterConnectionFailed(long handle);

    public native boolean getOutOfPaper(long handle);

    public native boolean getCoverOpened(long handle);

    public native boolean getCheckPaperPresent(long handle);

    public native boolean getControlPaperPresent(long handle);

    public native boolean getPrinterOverheatError(long handle);

    public native boolean getPrinterMechanismError(long handle);

    public native boolean getPrinterCutMechanismError(long handle);

    public native boolean getDrawerOpened(long handle);

    public native boolean getBatteryLow(long handle);

    public native String getCaptionName(long handle);

    public native boolean getCaptionIsSupported(long handle);

    public native boolean getValueIsSupported(long handle);

    public native String getValueName(long handle);

    public native String getValueMapping(long handle);

    public native int getBadParam(long handle);

    public native String getBadParamDescription(long handle);

    public native int putCheckNumber(long handle, int purpose);

    public native int getCheckNumber(long handle);

    public native int putCheckType(long handle, int purpose);

    public native int getCheckType(long handle);

    public native int getReportType(long handle);

    public native int putReportType(long handle, int purpose);

    /**
     * Monetary results such as change come back as double.
     */
    public native double getChange(long handle);

    public native int putDepartment(long handle, int purpose);

    public native int getDepartment(long handle);

    public native int getDiscountType(long handle);

    public native int putDiscountType(long handle, int purpose);

    public native int getMemory(long handle);

    public native int putDocNumber(long handle, int purpose);

    public native int getDocNumber(long handle);

    public native int getSlotNumber(long handle);

    public native int putSlotNumber(long handle, int purpose);

    public native int getRegisterNumber(long handle);

    public native int putRegisterNumber(long handle, int purpose);

    public native double getSumm(long handle);

    /**
     * Amounts cross as double, so a decimal such as 0.1 reaches native code as the nearest binary
     * double rather than exactly. Any rounding to a device precision is left to native code.
     */
    public native int putSumm(long handle, double purpose);

    public native int getCharLineLength(long handle);

    public native int getPixelLineLength(long handle);

    public native int getPLUNumber(long handle);

    public native int getFeedValue(long handle);

    public native int putFeedValue(long handle, int purpose);

    public native int getLogicalNumber(long handle);

    public native int putLogicalNumber(long handle, int purpose);

    public native int putFrequency(long handle, int purpose);

    public native int getFrequency(long handle);

    public native int putDuration(long handle, int purpose);

    public native int getDuration(long handle);

    public native int getCount(long handle);

    public native int getCounterType(long handle);

    public native int putCounterType(long handle, int purpose);

    public native String getMachineNumber(long handle);

    public native int putMachineNumber(long handle, String purpose);

    public native double getQuantity(long handle);

    /**
     * Quantities use the same double representation as sums and prices.
     */
    public native int putQuantity(long handle, double purpose);

    public native boolean getNeedResultFlag(long handle);

    public native int putNeedResultFlag(long handle, boolean purpose);

    public native String getDirectory(long handle);

    public native int putDirectory(long handle, String purpose);

    public native int putTypeClose(long handle, int purpose);

    public native int getTypeClose(long handle);

    public native int getEKLZKPKNumber(long handle);

    public native int putEKLZKPKNumber(long handle, int purpose);

    public native int getEKLZKPK(long handle);

    public native int putBarcodePrintType(long handle, int purpose);

    public native int getBarcodePrintType(long handle);

    public native int putBarcodeDeferredPrint(long handle, boolean purpose);

    public native boolean getBarcodeDeferredPrint(long handle);

    public native int putBarcodeControlCode(long handle, boolean purpose);

    public native boolean getBarcodeControlCode(long handle);

    public native int putBarcodePixelProportions(long handle, int purpose);

    public native int getBarcodePixelProportions(long handle);

    public native int putBarcodeUseCodeWords(long handle, boolean purpose);

    public native boolean getBarcodeUseCodeWords(long handle);

    public native int putBarcodeInvert(long handle, boolean purpose);

    public native boolean getBarcodeInvert(long handle);

    public native int putBarcodeSave(long handle, boolean purpose);

    public native boolean getBarcodeSave(long handle);

    public native int putAlignment(long handle, int purpose);

    public native int getAlignment(long handle);

    public native int putBarcodeUseProportions(long handle, boolean purpose);

    public native boolean getBarcodeUseProportions(long handle);

    public native int putBarcodeProportions(long handle, int purpose);

    public native int getBarcodeProportions(long handle);

    public native int getOperator(long handle);

    public native boolean getClearFlag(long handle);

    public native int putClearFlag(long handle, boolean purpose);

    public native double getPrice(long handle);

    public native int putPrice(long handle, double purpose);

    public native int getPrintPurpose(long handle);

    public native int putPrintPurpose(long handle, int purpose);

    public native int putCount(long handle, int purpose);

    public native int putPLUNumber(long handle, int purpose);

    public native int getStepCounterType(long handle);

    public native int putStepCounterType(long handle, int purpose);

    public native int putOperator(long handle, int purpose);

    public native int getOperationType(long handle);

    public native int putOperationType(long handle, int purpose);

    public native int getValuePurpose(long handle);

    public native int putValuePurpose(long handle, int purpose);

    public native String getDeviceDescription(long handle);

    public native String getDeviceSettings(long handle);

    public native int putDeviceSettings(long handle, String deviceSettings);

    /**
     * Together with getDeviceSingleSettingMapping, the only getters here that take an argument
     * beyond the handle: the setting name to look up.
     */
    public native String getDeviceSingleSetting(long handle, String name);

    public native String getDeviceSingleSettingMapping(long handle, String name);

    /**
     * Three typed setters with distinct names instead of Java overloads, so each binds to its own
     * short JNI symbol. Overloaded natives would need the longer signature-mangled symbol names.
     */
    public native int putDeviceSingleSettingString(long handle, String name, String value);

    public native int putDeviceSingleSettingInt(long handle, String name, int value);

    /**
     * Double variant. The int and String forms above send the same name with a differently typed
     * value.
     */
    public native int putDeviceSingleSettingDouble(long handle, String name, double value);

    /**
     * A different method from GetValue further down. Java and JNI names are case-sensitive, so
     * this one returns a double while GetValue returns an int, and changing one letter's case
     * switches between them.
     */
    public native double getValue(long handle);

    public native int putValue(long handle, double value);

    /**
     * The Java layer neither throws on nor interprets the ints returned by the other methods.
     * Reading a result code or its description back goes through this getter and
     * getResultDescription.
     */
    public native int getResultCode(long handle);

    public native String getResultDescription(long handle);

    public native int getPowerSupplyState(long handle);

    public native int getTaxNumber(long handle);

    public native int putTaxNumber(long handle, int taxNumber);

    public native int getTaxTypeNumber(long handle);

    public native int putTaxTypeNumber(long handle, int taxTypeNumber);

    public native int getField(long handle);

    public native int putField(long handle, int field);

    public native int getFieldType(long handle);

    public native int putFieldType(long handle, int fieldType);

    public native int getRow(long handle);

    public native int putRow(long handle, int row);

    public native int getTable(long handle);

    public native int putTable(long handle, int table);

    public native int getTextWrap(long handle);

    public native int putTextWrap(long handle, int textWrap);

    public native int putFontItalic(long handle, boolean fontItalic);

    public native boolean getFontItalic(long handle);

    public native int putFontBold(long handle, boolean fontBold);

    public native boolean getFontBold(long handle);

    public native boolean getFontDblHeight(long handle);

    public native int putFontDblHeight(long handle, boolean fontDblHeight);

    public native boolean getFontDblWidth(long handle);

    public native int putFontDblWidth(long handle, boolean fontDblWidth);

    public native boolean getFontUnderline(long handle);

    public native int putFontUnderline(long handle, boolean fontUnderline);

    public native boolean getFontNegative(long handle);

    public native int putFontNegative(long handle, boolean fontNegative);

    public native int putDiscountTypeNumber(long handle, int discountTypeNumber);

    public native int getDiscountTypeNumber(long handle);

    public native String getModemError(long handle);

    public native int getModemMode(long handle);

    public native int putModemMode(long handle, int modemMode);

    public native int getModemStatus(long handle);

    public native int getModemSignal(long handle);

    public native String getModemOperator(long handle);

    /**
     * Returns a long. Java has no type for what that number refers to, so it can only be stored or
     * handed back to native code.
     */
    public native long getModemDevice(long handle);

    public native int putModemPort(long handle, int modemPort);

    public native int getModemPort(long handle);

    public native int getModemConnectionType(long handle);

    public native int putModemConnectionType(long handle, int modemType);

    public native String getModemAddress(long handle);

    public native int putModemAddress(long handle, String modemAdress);

    public native boolean getPrintBarcodeText(long handle);

    public native int putPrintBarcodeText(long handle, boolean printBarcodeText);

    public native int getSummPointPosition(long handle);

    public native int putSummPointPosition(long handle, int summPointPosition);

    public native int getScannerMode(long handle);

    public native int putScannerMode(long handle, int purpose);

    public native long getScannerPortHandler(long handle);

    public native long getPinPadDevice(long handle);

    public native int getPinPadMode(long handle);

    public native int putPinPadMode(long handle, int pinPadMode);

    public native int getBarcodeType(long handle);

    public native int putBarcodeType(long handle, int purpose);

    public native int putBarcodeUseCorrection(long handle, boolean purpose);

    public native boolean getBarcodeUseCorrection(long handle);

    public native int getBarcodeEncoding(long handle);

    public native int putBarcodeEncoding(long handle, int purpose);

    public native int getBarcodePackingMode(long handle);

    public native int putBarcodePackingMode(long handle, int purpose);

    public native int getBarcodeEncodingMode(long handle);

    public native int putBarcodeEncodingMode(long handle, int purpose);

    public native int getBarcodeCorrection(long handle);

    public native int putBarcodeCorrection(long handle, int purpose);

    public native boolean getBarcodeUseRows(long handle);

    public native int putBarcodeUseRows(long handle, boolean purpose);

    public native boolean getBarcodeUseColumns(long handle);

    public native int putBarcodeUseColumns(long handle, boolean purpose);

    public native int getBarcodeNumber(long handle);

    public native int putBarcodeNumber(long handle, int purpose);

    public native int getBarcodeColumns(long handle);

    public native int putBarcodeColumns(long handle, int purpose);

    public native int getBarcodeRows(long handle);

    public native int putBarcodeRows(long handle, int purpose);

    public native int getAdvancedMode(long handle);

    public native double getScale(long handle);

    public native int putScale(long handle, double purpose);

    public native int putUnitType(long handle, int purpose);

    public native int getUnitType(long handle);

    public native double getRemainder(long handle);

    public native int getPictureState(long handle);

    public native int getPictureNumber(long handle);

    public native int putPictureNumber(long handle, int purpose);

    public native int getSlipPixelLineLength(long handle);

    public native int getSlipCharLineLength(long handle);

    public native boolean getEnableCheckSumm(long handle);

    public native int putEnableCheckSumm(long handle, boolean purpose);

    public native int getPowerSupplyType(long handle);

    public native int putPowerSupplyType(long handle, int purpose);

    public native double getPowerSupplyValue(long handle);

    public native int getJrnPixelLineLength(long handle);

    public native int getJrnCharLineLength(long handle);

    public native int getJournalBrightness(long handle);

    public native int putJournalBrightness(long handle, int purpose);

    public native int getJournalLinespacing(long handle);

    public native int putJournalLinespacing(long handle, int purpose);

    public native int getJournalFont(long handle);

    public native int putJournalFont(long handle, int purpose);

    public native int getJournalFontHeight(long handle);

    public native int putJournalFontHeight(long handle, int purpose);

    public native int getReceiptLinespacing(long handle);

    public native int putReceiptLinespacing(long handle, int purpose);

    public native int getReceiptBrightness(long handle);

    public native int putReceiptBrightness(long handle, int purpose);

    public native int getReceiptFont(long handle);

    public native int putReceiptFont(long handle, int purpose);

    public native int getReceiptFontHeight(long handle);

    public native int putReceiptFontHeight(long handle, int purpose);

    public native int getRcpPixelLineLength(long handle);

    public native int getRcpCharLineLength(long handle);

    public native int getSlipDocOrientation(long handle);

    public native int putSlipDocOrientation(long handle, int purpose);

    public native int getEKLZFlags(long handle);

    public native int getCodepage(long handle);

    public native int getHeight(long handle);

    public native int putHeight(long handle, int purpose);

    public native int getWidth(long handle);

    public native int putWidth(long handle, int purpose);

    public native int getLeftMargin(long handle);

    public native int putLeftMargin(long handle, int purpose);

    public native int getBottomMargin(long handle);

    public native int putBottomMargin(long handle, int purpose);

    public native int getMode(long handle);

    public native int putMode(long handle, int purpose);

    /**
     * From here to the end, methods named with a capital letter take only the handle and return an
     * int. Any data they act on must already sit in native state, and anything they produce can be
     * read only through the get methods.
     */
    public native int CancelCheck(long handle);

    public native int CloseCheck(long handle);

    public native int OpenCheck(long handle);

    public native int Beep(long handle);

    public native int Sound(long handle);

    public native int FullCut(long handle);

    public native int PartialCut(long handle);

    public native int OpenDrawer(long handle);

    public native int PrintString(long handle);

    /**
     * No Java state links this call to the putDeviceSingleSetting methods. Any staging between
     * those puts and this call, or ResetSingleSettings below, lives in native code.
     */
    public native int ApplySingleSettings(long handle);

    public native int ResetSingleSettings(long handle);

    public native int InitTables(long handle);

    public native int SetTableField(long handle);

    public native int GetTableField(long handle);

    public native int Charge(long handle);

    public native int Discount(long handle);

    public native int ResetChargeDiscount(long handle);

    public native int StornoTax(long handle);

    public native int SummTax(long handle);

    public native int ClearPictureArray(long handle);

    public native int ClearBarcodeArray(long handle);

    public native int ClearOutput(long handle);

    public native int PrintHeader(long handle);

    public native int PrintFooter(long handle);

    public native int PrintLastCheckCopy(long handle);

    public native int DemoPrint(long handle);

    public native int GetPictureStatus(long handle);

    public native int GetPicture(long handle);

    public native int GetPictureArrayStatus(long handle);

    public native int FlushBuffer(long handle);

    public native int GetDeviceMetrics(long handle);

    public native int StornoPayment(long handle);

    public native int AddPicture(long handle);

    public native int PrintPicture(long handle);

    public native int Buy(long handle);

    public native int BuyReturn(long handle);

    public native int BuyAnnulate(long handle);

    public native int Return(long handle);

    public native int Storno(long handle);

    public native int TestConnector(long handle);

    public native int PrintFormattedText(long handle);

    public native int AddTextField(long handle);

    public native int PrintPictureByNumber(long handle);

    public native int DeleteLastPicture(long handle);

    public native int PrintBarcode(long handle);

    public native int GetBarcode(long handle);

    public native int AddPictureFromFile(long handle);

    /**
     * Paired in name with EndAdd, but Java enforces no order between the two. Any required
     * sequence is checked, if at all, by native code.
     */
    public native int BeginAdd(long handle);

    public native int EndAdd(long handle);

    public native int OpenPinPad(long handle);

    public native int ClosePinPad(long handle);

    public native int PowerOnPinPad(long handle);

    public native int PowerOffPinPad(long handle);

    public native int GetPinPadStatus(long handle);

    public native int WritePinPad(long handle);

    public native int ReadPinPad(long handle);

    /**
     * OpenModem and CloseModem, like the pin pad pair above, are independent native calls. Nothing
     * here tracks whether an open preceded a close.
     */
    public native int OpenModem(long handle);

    public native int ReadModem(long handle);

    public native int WriteModem(long handle);

    public native int CloseModem(long handle);

    public native int PowerOnModem(long handle);

    public native int PowerOffModem(long handle);

    public native int GetModemStatus(long handle);

    public native int PowerOff(long handle);

    public native int DeleteBarcode(long handle);

    public native int WriteFileToSD(long handle);

    public native int DeleteFileFromSD(long handle);

    public native int WriteData(long handle);

    public native int EKLZGetKPK(long handle);

    public native int EKLZGetStatus(long handle);

    public native int EKLZCloseArchive(long handle);

    public native int PrintBarcodeByNumber(long handle);

    public native int Fiscalization(long handle);

    public native int AdvancedOpenDrawer(long handle);

    public native int EKLZActivate(long handle);

    public native int OpenSession(long handle);

    public native int RunCommand(long handle);

    public native int GetStatus(long handle);

    public native int GetCurrentStatus(long handle);

    public native int GetRange(long handle);

    public native int GetValue(long handle);

    public native int SetValue(long handle);

    public native int SetPointPosition(long handle);

    public native int GetCurrentMode(long handle);

    public native int ShowProperties(long handle);

    public native int SetCaption(long handle);

    /**
     * Same case-only distinction as getValue and GetValue: getCaption returns the String, while
     * this returns an int from a native operation.
     */
    public native int GetCaption(long handle);

    public native int SetMode(long handle);

    public native int SetDate(long handle);

    public native int SetTime(long handle);

    public native int SetSerialNumber(long handle);

    public native int SetLicense(long handle);

    public native int GetLicense(long handle);

    public native int Report(long handle);

    /**
     * BeginReport, Report and EndReport are separate entry points with no Java-side sequencing.
     */
    public native int BeginReport(long handle);

    public native int EndReport(long handle);

    public native int ResetSummary(long handle);

    public native int GetLastSummary(long handle);

    public native int GetSumm(long handle);

    public native int Registration(long handle);

    public native int Payment(long handle);

    public native int ResetMode(long handle);

    /**
     * BeginDocument and EndDocument bracket nothing in Java. The handle is the only thing tying
     * the two calls together.
     */
    public native int BeginDocument(long handle);

    public native int EndDocument(long handle);

    public native int NewDocument(long handle);

    public native int Annulate(long handle);

    public native int TechZero(long handle);

    public native int GetRegister(long handle);

    public native int GetRecord(long handle);

    public native int SetRecord(long handle);

    public native int Feed(long handle);

    public native int ReadDirectory(long handle);

    /**
     * OpenDirectory, ReadDirectory and CloseDirectory take only the handle, so the directory they
     * use can come only from native state for that handle.
     */
    public native int OpenDirectory(long handle);

    public native int CloseDirectory(long handle);

    public native int ReadFile(long handle);

    /**
     * Takes no file name or mode. Those can only be supplied earlier through the put methods for
     * the same handle, read back by the native call.
     */
    public native int OpenFile(long handle);

    public native int CloseFile(long handle);

    public native int CashIncome(long handle);

    /**
     * CashOutcome ends the list. Like the other operations, the int it returns is handed to the
     * caller without any check in Java.
     */
    public native int CashOutcome(long handle);
}

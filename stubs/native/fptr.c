/*
 * Stand-in for the fiscal printer driver's native library (libfptr), which cannot be had: the
 * natives of com.obvonex.drivers.fptr.IFptrNative over a plain device. It keeps the driver's
 * state per handle (every get/put property, the device settings, the mode, the open check, the
 * check, document and session numbers) and answers result code 0 "Ошибок нет"; a command needs
 * the device enabled, which needs a MAC address in the settings (else -1, no link). What the
 * printer would print is appended to the file named by the environment variable FPTR_LOG
 * (/tmp/fptr.log when unset).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define FN(name) Java_com_obvonex_drivers_fptr_IFptrNative_##name

enum { RESULT_OK = 0, RESULT_NO_LINK = -1, RESULT_NO_CHECK = -2 };

typedef struct prop {
    char *name;
    long long i;
    double d;
    char *s;
    struct prop *next;
} prop;

typedef struct {
    prop *props;      /* properties and, named "setting.<name>", the device settings */
    int mode;         /* mode set by SetMode */
    int check_open;   /* 0 none, else the check type (1 sale, 2 return, ...) */
    double check_sum; /* amount registered in the open check */
} fptr;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static prop *find(fptr *f, const char *name, int create) {
    prop *p;
    for (p = f->props; p; p = p->next)
        if (strcmp(p->name, name) == 0) return p;
    if (!create) return NULL;
    p = calloc(1, sizeof(prop));
    p->name = strdup(name);
    if (!f->props) {
        f->props = p;
    } else {
        prop *last = f->props;
        while (last->next) last = last->next;
        last->next = p;
    }
    return p;
}

static long long get_i(fptr *f, const char *name) { prop *p = find(f, name, 0); return p ? p->i : 0; }
static double get_d(fptr *f, const char *name) { prop *p = find(f, name, 0); return p ? p->d : 0; }
static const char *get_s(fptr *f, const char *name) { prop *p = find(f, name, 0); return p && p->s ? p->s : ""; }
static void set_i(fptr *f, const char *name, long long v) { find(f, name, 1)->i = v; }
static void set_d(fptr *f, const char *name, double v) { find(f, name, 1)->d = v; }
static void set_s(fptr *f, const char *name, const char *v) {
    prop *p = find(f, name, 1);
    free(p->s);
    p->s = strdup(v ? v : "");
}

static jint result(fptr *f, int code) {
    set_i(f, "ResultCode", code);
    set_s(f, "ResultDescription", code == RESULT_OK ? "Ошибок нет"
            : code == RESULT_NO_LINK ? "Нет связи с устройством" : "Чек не открыт");
    return code;
}

static void print_line(const char *format, ...) __attribute__((format(printf, 1, 2)));
static void print_line(const char *format, ...) {
    const char *path = getenv("FPTR_LOG");
    FILE *out = fopen(path && *path ? path : "/tmp/fptr.log", "a");
    va_list args;
    if (!out) return;
    va_start(args, format);
    vfprintf(out, format, args);
    va_end(args);
    fputc('\n', out);
    fclose(out);
}

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static char *jstr(JNIEnv *env, jstring s) {
    const char *c;
    char *copy;
    if (!s) return strdup("");
    c = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

/* Reads <value name="X">V</value> pairs of the settings XML into "setting.X" properties. */
static void parse_settings(fptr *f, const char *xml) {
    const char *p = xml;
    while ((p = strstr(p, "<value name=\"")) != NULL) {
        const char *name = p + 13, *q = strchr(name, '"'), *v, *end;
        char key[128], value[512];
        if (!q || !(v = strchr(q, '>'))) break;
        v++;
        if (!(end = strstr(v, "</value>"))) break;
        snprintf(key, sizeof key, "setting.%.*s", (int) (q - name), name);
        snprintf(value, sizeof value, "%.*s", (int) (end - v), v);
        set_s(f, key, value);
        p = end;
    }
    if (*get_s(f, "setting.Model")) set_i(f, "Model", atoi(get_s(f, "setting.Model")));
}

static char *build_settings(fptr *f) {
    size_t size = 64;
    prop *p;
    char *xml;
    for (p = f->props; p; p = p->next)
        if (strncmp(p->name, "setting.", 8) == 0) size += strlen(p->name) + (p->s ? strlen(p->s) : 0) + 32;
    xml = malloc(size);
    strcpy(xml, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>");
    for (p = f->props; p; p = p->next)
        if (strncmp(p->name, "setting.", 8) == 0)
            sprintf(xml + strlen(xml), "<value name=\"%s\">%s</value>", p->name + 8, p->s ? p->s : "");
    strcat(xml, "</settings>");
    return xml;
}

static void open_check(fptr *f, int type) {
    f->check_open = type;
    f->check_sum = 0;
    set_i(f, "CheckState", type);
    print_line("==== Чек %lld (%s), документ %lld, смена %lld ====", get_i(f, "CheckNumber"),
            type == 2 ? "возврат" : type == 3 ? "аннулирование" : "продажа", get_i(f, "DocNumber"), get_i(f, "Session"));
}

static void item(fptr *f, int type, const char *what) {
    double total = get_d(f, "Price") * get_d(f, "Quantity");
    if (!f->check_open && get_i(f, "AutoCheckOpen")) open_check(f, type);
    f->check_sum += total;
    print_line("%s: %s  %.2f x %.3f = %.2f", what, get_s(f, "Name"), get_d(f, "Price"), get_d(f, "Quantity"), total);
}

static jint command(fptr *f, const char *name) {
    if (strcmp(name, "ApplySingleSettings") == 0 || strcmp(name, "ResetSingleSettings") == 0
            || strcmp(name, "ShowProperties") == 0)
        return result(f, RESULT_OK);
    if (!get_i(f, "DeviceEnabled")) return result(f, RESULT_NO_LINK);
    if (strcmp(name, "SetMode") == 0) {
        f->mode = (int) get_i(f, "Mode");
    } else if (strcmp(name, "ResetMode") == 0) {
        f->mode = 0;
    } else if (strcmp(name, "GetCurrentMode") == 0 || strcmp(name, "GetStatus") == 0
            || strcmp(name, "GetCurrentStatus") == 0) {
        set_i(f, "Mode", f->mode);
        set_i(f, "CheckState", f->check_open);
        set_i(f, "SessionOpened", 1);
    } else if (strcmp(name, "OpenCheck") == 0) {
        open_check(f, get_i(f, "CheckType") ? (int) get_i(f, "CheckType") : 1);
    } else if (strcmp(name, "Registration") == 0 || strcmp(name, "Buy") == 0) {
        item(f, 1, "Продажа");
    } else if (strcmp(name, "Return") == 0 || strcmp(name, "BuyReturn") == 0) {
        item(f, 2, "Возврат");
    } else if (strcmp(name, "Annulate") == 0 || strcmp(name, "BuyAnnulate") == 0) {
        item(f, 3, "Аннулирование");
    } else if (strcmp(name, "Storno") == 0) {
        item(f, f->check_open ? f->check_open : 1, "Сторно");
        f->check_sum -= 2 * get_d(f, "Price") * get_d(f, "Quantity");
    } else if (strcmp(name, "Payment") == 0 || strcmp(name, "StornoPayment") == 0) {
        if (!f->check_open) return result(f, RESULT_NO_CHECK);
        set_d(f, "Remainder", f->check_sum - get_d(f, "Summ") > 0 ? f->check_sum - get_d(f, "Summ") : 0);
        set_d(f, "Change", get_d(f, "Summ") - f->check_sum > 0 ? get_d(f, "Summ") - f->check_sum : 0);
        print_line("%s (вид %lld): %.2f", name[0] == 'P' ? "Оплата" : "Сторно оплаты", get_i(f, "TypeClose"), get_d(f, "Summ"));
    } else if (strcmp(name, "CloseCheck") == 0) {
        if (!f->check_open) return result(f, RESULT_NO_CHECK);
        print_line("ИТОГ: %.2f (вид оплаты %lld)", f->check_sum, get_i(f, "TypeClose"));
        print_line("==== Чек %lld закрыт ====", get_i(f, "CheckNumber"));
        f->check_open = 0;
        set_i(f, "CheckState", 0);
        set_i(f, "CheckNumber", get_i(f, "CheckNumber") + 1);
        set_i(f, "DocNumber", get_i(f, "DocNumber") + 1);
    } else if (strcmp(name, "CancelCheck") == 0) {
        if (f->check_open) print_line("==== Чек %lld аннулирован ====", get_i(f, "CheckNumber"));
        f->check_open = 0;
        set_i(f, "CheckState", 0);
    } else if (strcmp(name, "Report") == 0) {
        int type = (int) get_i(f, "ReportType");
        print_line("==== %s-отчёт (тип %d), смена %lld ====", type == 1 ? "Z" : type == 2 ? "X" : "Сервисный", type, get_i(f, "Session"));
        set_i(f, "DocNumber", get_i(f, "DocNumber") + 1);
        if (type == 1) {
            set_i(f, "Session", get_i(f, "Session") + 1);
            set_i(f, "CheckNumber", 1);
        }
    } else if (strcmp(name, "PrintString") == 0 || strcmp(name, "PrintFormattedText") == 0) {
        print_line("%s", get_s(f, "Caption"));
    } else if (strcmp(name, "PrintHeader") == 0 || strcmp(name, "PrintFooter") == 0) {
        print_line("---- %s ----", name[5] == 'H' ? "заголовок" : "подвал");
    } else if (strcmp(name, "PrintPicture") == 0 || strcmp(name, "AddPictureFromFile") == 0) {
        print_line("[картинка %s, масштаб %.0f%%]", get_s(f, "FileName"), get_d(f, "Scale"));
    } else if (strcmp(name, "PrintBarcode") == 0) {
        print_line("[штрихкод %s]", get_s(f, "Barcode"));
    } else if (strcmp(name, "Beep") == 0 || strcmp(name, "Sound") == 0) {
        print_line("[сигнал]");
    } else if (strcmp(name, "FullCut") == 0 || strcmp(name, "PartialCut") == 0) {
        print_line("---------------- отрез ----------------");
    } else if (strcmp(name, "Feed") == 0) {
        print_line("%s", "");
    } else if (strcmp(name, "CashIncome") == 0 || strcmp(name, "CashOutcome") == 0) {
        print_line("%s: %.2f", name[4] == 'I' ? "Внесение" : "Выплата", get_d(f, "Summ"));
        set_i(f, "DocNumber", get_i(f, "DocNumber") + 1);
    } else {
        print_line("[%s]", name);
    }
    return result(f, RESULT_OK);
}

/* --- handle --- */

JNIEXPORT jlong JNICALL FN(createInterface)(JNIEnv *env, jobject self, jint version, jobject context) {
    fptr *f = calloc(1, sizeof(fptr));
    (void) env; (void) self; (void) context;
    set_i(f, "Version", version);
    set_i(f, "CheckNumber", 1);
    set_i(f, "DocNumber", 1);
    set_i(f, "Session", 1);
    set_i(f, "AutoCheckOpen", 1);
    set_d(f, "Quantity", 1);
    set_d(f, "Scale", 100);
    set_s(f, "DriverName", "fptr stand-in");
    result(f, RESULT_OK);
    return (jlong) (intptr_t) f;
}

JNIEXPORT void JNICALL FN(destroyInterface)(JNIEnv *env, jobject self, jlong h) {
    fptr *f = (fptr *) (intptr_t) h;
    (void) env; (void) self;
    if (!f) return;
    pthread_mutex_lock(&lock);
    while (f->props) {
        prop *p = f->props;
        f->props = p->next;
        free(p->name);
        free(p->s);
        free(p);
    }
    free(f);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL FN(putErrorHandlerNative)(JNIEnv *env, jobject self, jlong h, jobject handler) {
    (void) env; (void) self; (void) handler;
    return result((fptr *) (intptr_t) h, RESULT_OK);
}

JNIEXPORT jint JNICALL FN(putScannerHandlerNative)(JNIEnv *env, jobject self, jlong h, jobject handler) {
    (void) env; (void) self; (void) handler;
    return result((fptr *) (intptr_t) h, RESULT_OK);
}

/* --- device settings --- */

JNIEXPORT jint JNICALL FN(putDeviceSettings)(JNIEnv *env, jobject self, jlong h, jstring value) {
    fptr *f = (fptr *) (intptr_t) h;
    char *xml = jstr(env, value);
    (void) self;
    pthread_mutex_lock(&lock);
    parse_settings(f, xml);
    result(f, RESULT_OK);
    pthread_mutex_unlock(&lock);
    free(xml);
    return RESULT_OK;
}

JNIEXPORT jstring JNICALL FN(getDeviceSettings)(JNIEnv *env, jobject self, jlong h) {
    fptr *f = (fptr *) (intptr_t) h;
    char *xml;
    jstring s;
    (void) self;
    pthread_mutex_lock(&lock);
    xml = build_settings(f);
    pthread_mutex_unlock(&lock);
    s = (*env)->NewStringUTF(env, xml);
    free(xml);
    return s;
}

static char *setting_key(JNIEnv *env, jstring name) {
    char *n = jstr(env, name), *key = malloc(strlen(n) + 9);
    sprintf(key, "setting.%s", n);
    free(n);
    return key;
}

static jstring get_setting(JNIEnv *env, jlong h, jstring name) {
    fptr *f = (fptr *) (intptr_t) h;
    char *key = setting_key(env, name);
    jstring s;
    pthread_mutex_lock(&lock);
    s = (*env)->NewStringUTF(env, get_s(f, key));
    pthread_mutex_unlock(&lock);
    free(key);
    return s;
}

JNIEXPORT jstring JNICALL FN(getDeviceSingleSetting)(JNIEnv *env, jobject self, jlong h, jstring name) {
    (void) self;
    return get_setting(env, h, name);
}

JNIEXPORT jstring JNICALL FN(getDeviceSingleSettingMapping)(JNIEnv *env, jobject self, jlong h, jstring name) {
    (void) self;
    return get_setting(env, h, name);
}

static jint put_setting(JNIEnv *env, jlong h, jstring name, const char *value) {
    fptr *f = (fptr *) (intptr_t) h;
    char *key = setting_key(env, name);
    pthread_mutex_lock(&lock);
    set_s(f, key, value);
    if (strcmp(key, "setting.Model") == 0) set_i(f, "Model", atoi(value));
    result(f, RESULT_OK);
    pthread_mutex_unlock(&lock);
    free(key);
    return RESULT_OK;
}

JNIEXPORT jint JNICALL FN(putDeviceSingleSettingString)(JNIEnv *env, jobject self, jlong h, jstring name, jstring value) {
    char *v = jstr(env, value);
    jint r = put_setting(env, h, name, v);
    (void) self;
    free(v);
    return r;
}

JNIEXPORT jint JNICALL FN(putDeviceSingleSettingInt)(JNIEnv *env, jobject self, jlong h, jstring name, jint value) {
    char v[32];
    (void) self;
    snprintf(v, sizeof v, "%d", (int) value);
    return put_setting(env, h, name, v);
}

JNIEXPORT jint JNICALL FN(putDeviceSingleSettingDouble)(JNIEnv *env, jobject self, jlong h, jstring name, jdouble value) {
    char v[64];
    (void) self;
    snprintf(v, sizeof v, "%g", (double) value);
    return put_setting(env, h, name, v);
}

/* Enabling connects to the printer named by the settings' MAC address. */
JNIEXPORT jint JNICALL FN(putDeviceEnabled)(JNIEnv *env, jobject self, jlong h, jboolean value) {
    fptr *f = (fptr *) (intptr_t) h;
    jint r = RESULT_OK;
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    if (value && !*get_s(f, "setting.MACAddress")) {
        set_i(f, "DeviceEnabled", 0);
        r = result(f, RESULT_NO_LINK);
    } else {
        if (value && !get_i(f, "DeviceEnabled"))
            print_line("[подключение к %s %s]", get_s(f, "setting.DeviceName"), get_s(f, "setting.MACAddress"));
        set_i(f, "DeviceEnabled", value ? 1 : 0);
        result(f, RESULT_OK);
    }
    pthread_mutex_unlock(&lock);
    return r;
}

/* --- generic properties and commands --- */

#define CMD(name) JNIEXPORT jint JNICALL FN(name)(JNIEnv *env, jobject self, jlong h) { \
    jint r; (void) env; (void) self; \
    pthread_mutex_lock(&lock); r = command((fptr *) (intptr_t) h, #name); pthread_mutex_unlock(&lock); return r; }
#define GETTER(jtype, name, expr) JNIEXPORT jtype JNICALL FN(get##name)(JNIEnv *env, jobject self, jlong h) { \
    fptr *f = (fptr *) (intptr_t) h; jtype r; (void) env; (void) self; \
    pthread_mutex_lock(&lock); r = (expr); pthread_mutex_unlock(&lock); return r; }
#define GET_INT(name) GETTER(jint, name, (jint) get_i(f, #name))
#define GET_BOOLEAN(name) GETTER(jboolean, name, get_i(f, #name) ? JNI_TRUE : JNI_FALSE)
#define GET_DOUBLE(name) GETTER(jdouble, name, get_d(f, #name))
#define GET_LONG(name) GETTER(jlong, name, strcmp(#name, "ClsPtr") == 0 ? h : (jlong) get_i(f, #name))
#define GET_STRING(name) GETTER(jstring, name, (*env)->NewStringUTF(env, get_s(f, #name)))
#define PUTTER(jtype, name, stmt) JNIEXPORT jint JNICALL FN(put##name)(JNIEnv *env, jobject self, jlong h, jtype value) { \
    fptr *f = (fptr *) (intptr_t) h; (void) env; (void) self; \
    pthread_mutex_lock(&lock); stmt; result(f, RESULT_OK); pthread_mutex_unlock(&lock); return RESULT_OK; }
#define PUT_INT(name) PUTTER(jint, name, set_i(f, #name, value))
#define PUT_BOOLEAN(name) PUTTER(jboolean, name, set_i(f, #name, value ? 1 : 0))
#define PUT_DOUBLE(name) PUTTER(jdouble, name, set_d(f, #name, value))
#define PUT_STRING(name) PUTTER(jstring, name, { char *s = jstr(env, value); set_s(f, #name, s); free(s); })

/* Dates cross as java.util.Date; one that was never set reads as the device clock (now). */
static jobject new_date(JNIEnv *env, long long ms) {
    jclass c = (*env)->FindClass(env, "java/util/Date");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(J)V"), (jlong) ms);
}
static long long date_ms(JNIEnv *env, jobject date) {
    jclass c;
    if (!date) return 0;
    c = (*env)->GetObjectClass(env, date);
    return (long long) (*env)->CallLongMethod(env, date, (*env)->GetMethodID(env, c, "getTime", "()J"));
}
#define GET_DATE(name) JNIEXPORT jobject JNICALL FN(get##name)(JNIEnv *env, jobject self, jlong h) { \
    fptr *f = (fptr *) (intptr_t) h; prop *p; long long ms; (void) self; \
    pthread_mutex_lock(&lock); p = find(f, #name, 0); ms = p ? p->i : now_ms(); pthread_mutex_unlock(&lock); \
    return new_date(env, ms); }
#define PUT_DATE(name) JNIEXPORT jint JNICALL FN(put##name)(JNIEnv *env, jobject self, jlong h, jobject value) { \
    fptr *f = (fptr *) (intptr_t) h; long long ms = date_ms(env, value); (void) self; \
    pthread_mutex_lock(&lock); set_i(f, #name, ms); result(f, RESULT_OK); pthread_mutex_unlock(&lock); return RESULT_OK; }

/* The natives of IFptrNative by kind (DeviceSettings and DeviceEnabled puts are written above). */
#define FPTR_CMD(X) \
    X(AddPicture) X(AddPictureFromFile) X(AddTextField) X(AdvancedOpenDrawer) X(Annulate) \
    X(ApplySingleSettings) X(Beep) X(BeginAdd) X(BeginDocument) X(BeginReport) X(Buy) \
    X(BuyAnnulate) X(BuyReturn) X(CancelCheck) X(CashIncome) X(CashOutcome) X(Charge) \
    X(ClearBarcodeArray) X(ClearOutput) X(ClearPictureArray) X(CloseCheck) X(CloseDirectory) \
    X(CloseFile) X(CloseModem) X(ClosePinPad) X(DeleteBarcode) X(DeleteFileFromSD) \
    X(DeleteLastPicture) X(DemoPrint) X(Discount) X(EKLZActivate) X(EKLZCloseArchive) X(EKLZGetKPK) \
    X(EKLZGetStatus) X(EndAdd) X(EndDocument) X(EndReport) X(Feed) X(Fiscalization) X(FlushBuffer) \
    X(FullCut) X(GetBarcode) X(GetCaption) X(GetCurrentMode) X(GetCurrentStatus) \
    X(GetDeviceMetrics) X(GetLastSummary) X(GetLicense) X(GetModemStatus) X(GetPicture) \
    X(GetPictureArrayStatus) X(GetPictureStatus) X(GetPinPadStatus) X(GetRange) X(GetRecord) \
    X(GetRegister) X(GetStatus) X(GetSumm) X(GetTableField) X(GetValue) X(InitTables) \
    X(NewDocument) X(OpenCheck) X(OpenDirectory) X(OpenDrawer) X(OpenFile) X(OpenModem) \
    X(OpenPinPad) X(OpenSession) X(PartialCut) X(Payment) X(PowerOff) X(PowerOffModem) \
    X(PowerOffPinPad) X(PowerOnModem) X(PowerOnPinPad) X(PrintBarcode) X(PrintBarcodeByNumber) \
    X(PrintFooter) X(PrintFormattedText) X(PrintHeader) X(PrintLastCheckCopy) X(PrintPicture) \
    X(PrintPictureByNumber) X(PrintString) X(ReadDirectory) X(ReadFile) X(ReadModem) X(ReadPinPad) \
    X(Registration) X(Report) X(ResetChargeDiscount) X(ResetMode) X(ResetSingleSettings) \
    X(ResetSummary) X(Return) X(RunCommand) X(SetCaption) X(SetDate) X(SetLicense) X(SetMode) \
    X(SetPointPosition) X(SetRecord) X(SetSerialNumber) X(SetTableField) X(SetTime) X(SetValue) \
    X(ShowProperties) X(Sound) X(Storno) X(StornoPayment) X(StornoTax) X(SummTax) X(TechZero) \
    X(TestConnector) X(WriteData) X(WriteFileToSD) X(WriteModem) X(WritePinPad)

#define FPTR_GET_BOOLEAN(X) \
    X(AutoCheckOpen) X(BarcodeControlCode) X(BarcodeDeferredPrint) X(BarcodeInvert) X(BarcodeSave) \
    X(BarcodeUseCodeWords) X(BarcodeUseColumns) X(BarcodeUseCorrection) X(BarcodeUseProportions) \
    X(BarcodeUseRows) X(BatteryLow) X(CaptionIsSupported) X(CheckPaperPresent) X(ClearFlag) \
    X(ControlPaperPresent) X(CoverOpened) X(DeviceEnabled) X(DrawerOpened) X(EnableCheckSumm) \
    X(Fiscal) X(FontBold) X(FontDblHeight) X(FontDblWidth) X(FontItalic) X(FontNegative) \
    X(FontUnderline) X(NeedResultFlag) X(OutOfPaper) X(PrintBarcodeText) X(PrinterConnectionFailed) \
    X(PrinterCutMechanismError) X(PrinterMechanismError) X(PrinterOverheatError) X(SessionOpened) \
    X(TestMode) X(ValueIsSupported)

#define FPTR_GET_DATE(X) \
    X(Date) X(DateEnd) X(Time)

#define FPTR_GET_DOUBLE(X) \
    X(Change) X(PowerSupplyValue) X(Price) X(Quantity) X(Remainder) X(Scale) X(Summ) X(Value)

#define FPTR_GET_INT(X) \
    X(AdvancedMode) X(Alignment) X(BadParam) X(BarcodeColumns) X(BarcodeCorrection) \
    X(BarcodeEncoding) X(BarcodeEncodingMode) X(BarcodeNumber) X(BarcodePackingMode) \
    X(BarcodePixelProportions) X(BarcodePrintType) X(BarcodeProportions) X(BarcodeRows) \
    X(BarcodeType) X(BottomMargin) X(CaptionPurpose) X(CharLineLength) X(CheckNumber) X(CheckState) \
    X(CheckType) X(Codepage) X(Count) X(CounterType) X(Department) X(Destination) X(DiscountType) \
    X(DiscountTypeNumber) X(DocNumber) X(DrawerOffTimeout) X(DrawerOnQuantity) X(DrawerOnTimeout) \
    X(Duration) X(EKLZFlags) X(EKLZKPK) X(EKLZKPKNumber) X(FeedValue) X(Field) X(FieldType) \
    X(FileOffset) X(FileOpenMode) X(FileOpenType) X(FileReadSize) X(FileSize) X(Frequency) \
    X(Height) X(JournalBrightness) X(JournalFont) X(JournalFontHeight) X(JournalLinespacing) \
    X(JrnCharLineLength) X(JrnPixelLineLength) X(LeftMargin) X(LicenseNumber) X(LicenseValid) \
    X(LogicalNumber) X(Memory) X(Mode) X(Model) X(ModemConnectionType) X(ModemMode) X(ModemPort) \
    X(ModemSignal) X(ModemStatus) X(OperationType) X(Operator) X(PLUNumber) X(PictureNumber) \
    X(PictureState) X(PinPadMode) X(PixelLineLength) X(PowerSupplyState) X(PowerSupplyType) \
    X(PrintPurpose) X(RcpCharLineLength) X(RcpPixelLineLength) X(ReadSize) X(ReceiptBrightness) \
    X(ReceiptFont) X(ReceiptFontHeight) X(ReceiptLinespacing) X(RegisterNumber) X(ReportType) \
    X(ResultCode) X(Row) X(ScannerMode) X(Session) X(SessionEnd) X(SlipCharLineLength) \
    X(SlipDocOrientation) X(SlipPixelLineLength) X(SlotNumber) X(StepCounterType) \
    X(SummPointPosition) X(Table) X(TaxNumber) X(TaxTypeNumber) X(TextWrap) X(TypeClose) \
    X(UnitType) X(ValuePurpose) X(Width) X(WriteSize)

#define FPTR_GET_LONG(X) \
    X(ClsPtr) X(ModemDevice) X(PinPadDevice) X(ScannerPortHandler)

#define FPTR_GET_STRING(X) \
    X(AnswerBuffer) X(BadParamDescription) X(Barcode) X(Build) X(Caption) X(CaptionName) \
    X(CommandBuffer) X(DeviceDescription) X(Directory) X(DriverName) X(FileName) \
    X(INN) X(InfoLine) X(License) X(LicenseExpiredDate) X(MachineNumber) X(ModemAddress) \
    X(ModemError) X(ModemOperator) X(Name) X(ResultDescription) X(SerialNumber) X(UserPassword) \
    X(ValueMapping) X(ValueName) X(VerHi) X(VerLo) X(Version)

#define FPTR_PUT_BOOLEAN(X) \
    X(AutoCheckOpen) X(BarcodeControlCode) X(BarcodeDeferredPrint) X(BarcodeInvert) X(BarcodeSave) \
    X(BarcodeUseCodeWords) X(BarcodeUseColumns) X(BarcodeUseCorrection) X(BarcodeUseProportions) \
    X(BarcodeUseRows) X(ClearFlag) X(EnableCheckSumm) X(FontBold) X(FontDblHeight) \
    X(FontDblWidth) X(FontItalic) X(FontNegative) X(FontUnderline) X(NeedResultFlag) \
    X(PrintBarcodeText) X(TestMode)

#define FPTR_PUT_DATE(X) \
    X(Date) X(DateEnd) X(Time)

#define FPTR_PUT_DOUBLE(X) \
    X(Price) X(Quantity) X(Scale) X(Summ) X(Value)

#define FPTR_PUT_INT(X) \
    X(Alignment) X(BarcodeColumns) X(BarcodeCorrection) X(BarcodeEncoding) X(BarcodeEncodingMode) \
    X(BarcodeNumber) X(BarcodePackingMode) X(BarcodePixelProportions) X(BarcodePrintType) \
    X(BarcodeProportions) X(BarcodeRows) X(BarcodeType) X(BottomMargin) X(CaptionPurpose) \
    X(CheckNumber) X(CheckType) X(Count) X(CounterType) X(Department) X(Destination) \
    X(DiscountType) X(DiscountTypeNumber) X(DocNumber) X(DrawerOffTimeout) X(DrawerOnQuantity) \
    X(DrawerOnTimeout) X(Duration) X(EKLZKPKNumber) X(FeedValue) X(Field) X(FieldType) \
    X(FileOffset) X(FileOpenMode) X(FileOpenType) X(FileReadSize) X(FileSize) X(Frequency) \
    X(Height) X(JournalBrightness) X(JournalFont) X(JournalFontHeight) X(JournalLinespacing) \
    X(LeftMargin) X(LicenseNumber) X(LogicalNumber) X(Mode) X(ModemConnectionType) X(ModemMode) \
    X(ModemPort) X(OperationType) X(Operator) X(PLUNumber) X(PictureNumber) X(PinPadMode) \
    X(PowerSupplyType) X(PrintPurpose) X(ReadSize) X(ReceiptBrightness) X(ReceiptFont) \
    X(ReceiptFontHeight) X(ReceiptLinespacing) X(RegisterNumber) X(ReportType) X(Row) \
    X(ScannerMode) X(Session) X(SessionEnd) X(SlipDocOrientation) X(SlotNumber) X(StepCounterType) \
    X(SummPointPosition) X(Table) X(TaxNumber) X(TaxTypeNumber) X(TextWrap) X(TypeClose) \
    X(UnitType) X(ValuePurpose) X(Width)

#define FPTR_PUT_STRING(X) \
    X(Barcode) X(Caption) X(CommandBuffer) X(Directory) X(FileName) X(INN) \
    X(License) X(MachineNumber) X(ModemAddress) X(Name) X(SerialNumber) X(UserPassword)

FPTR_CMD(CMD)
FPTR_GET_INT(GET_INT)
FPTR_GET_BOOLEAN(GET_BOOLEAN)
FPTR_GET_DOUBLE(GET_DOUBLE)
FPTR_GET_LONG(GET_LONG)
FPTR_GET_STRING(GET_STRING)
FPTR_GET_DATE(GET_DATE)
FPTR_PUT_INT(PUT_INT)
FPTR_PUT_BOOLEAN(PUT_BOOLEAN)
FPTR_PUT_DOUBLE(PUT_DOUBLE)
FPTR_PUT_STRING(PUT_STRING)
FPTR_PUT_DATE(PUT_DATE)

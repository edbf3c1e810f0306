/*
 * Stand-in for the bank's processing server, which cannot be had. It is not part of the product: a plain
 * HTTP server on this machine that speaks the two dialects the code sends - XML posted to the base URL
 * (root element = operation, MsgType/MsgNum attributes) and JSON posted to <url>/json/<Operation> - and
 * answers every request from its own in-memory state and the request's data. It approves what it is asked;
 * it is not a bank. Nothing it hands out passes a licence or expiry check.
 *
 * Start: mvn -q -o compile exec:java -Dexec.mainClass=server.ProcessingServerStandIn -Dexec.arguments=PORT[,READER_TYPE]
 * READER_TYPE is the reader type code the terminal is given (11 Spire, 12 D200, 5 Roam, ...; default 12).
 * System properties standin.readerType and standin.sessionTimeout (seconds) do the same.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class ProcessingServerStandIn {

    private static final String MERCHANT_ID = "1";
    private static final String CURRENCY = "643";

    /** A terminal: one login with its password (as the client hashes it), counters and readers. */
    static final class User {
        String login, password, fullName, phone, email;
        boolean passwordExpired;
        int operDay = 1, transNum = 0;
        final List<Reader> readers = new ArrayList<>();
        Map<String, String> stepValues = new LinkedHashMap<>();
    }

    static final class Reader {
        String number, type, serial, key, firmware;
    }

    /** A reader firmware offered at log-in: one package file, whose first line names its version. */
    static final class Firmware {
        int id;
        String readerType, label, fileName;
        byte[] file;
    }

    /** A stored operation. */
    static final class Op {
        String login, type, pan, expiry, holder, cardType, rrn, authCode, email, phone, sign, terminalReceipt;
        /** The fiscal receipt printed for it: printer serial, document number, INN, check number and name. */
        String[] fiscal;
        String hostCode = "00", time;
        int opd, tnm, currency;
        int rgid;
        long amount, refunded;
        boolean confirmed, reversed, registered;
        Op original;
        /** The workflow parameters that the terminal set (SetStepParams) before it. */
        Map<String, String> params = new LinkedHashMap<>();
    }

    static final class Session {
        final String login;
        long expiresAt;
        String pendingReader;

        Session(String login) {
            this.login = login;
        }
    }

    /** A request in either dialect, its plain fields flattened by name. */
    static final class Req {
        String op, msgType = "Request", msgNum;
        boolean json;
        final Map<String, String> f = new HashMap<>();
        Document xml;
        JsonObject body;

        String get(String name) {
            return f.get(name);
        }

        int num(String name, int dflt) {
            try {
                return Integer.parseInt(f.get(name).trim());
            } catch (RuntimeException e) {
                return dflt;
            }
        }
    }

    /** A reply element: attributes, text and children (many = a list item, a json array). */
    static final class El {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<El> kids = new ArrayList<>();
        String text;
        boolean many;

        El(String name) {
            this.name = name;
        }

        El put(String name, Object value) {
            if (value != null) {
                El e = new El(name);
                e.text = String.valueOf(value);
                kids.add(e);
            }
            return this;
        }

        El attr(String name, Object value) {
            if (value != null) {
                attrs.put(name, String.valueOf(value));
            }
            return this;
        }

        El child(String name) {
            El e = new El(name);
            kids.add(e);
            return e;
        }

        El item(String name) {
            El e = child(name);
            e.many = true;
            return e;
        }
    }

    /** An answer that is not approval: the result code and its text. */
    static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> devices = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Reader> readers = new HashMap<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Boolean> subscriberAnswers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Op> ops = new ArrayList<>();
    /** Language, then key ("[text^path]"), then its translation. */
    private final Map<String, Map<String, String>> dictionary = new HashMap<>();
    private final List<Firmware> firmwares = new ArrayList<>();
    private volatile String readerType = System.getProperty("standin.readerType", "12");
    private volatile int sessionTimeout = Integer.getInteger("standin.sessionTimeout", 600);
    private volatile String paymentWorkflowStep = System.getProperty("standin.paymentWorkflowStep");
    private volatile boolean forceCloseDay;
    private volatile boolean printer;
    private volatile String registerWorkflowStep;
    private volatile String[] stepFields = {};
    private volatile String[] activationTypes = {"PHONE", "EMAIL"};
    private long rrnCounter;
    private final java.util.Set<String> declinedCards = new java.util.HashSet<>();
    private volatile String extraReaderType;

    public ProcessingServerStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        // Each request on its own thread: a payment from a phone's account waits for the subscriber.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static void main(String[] args) throws IOException {
        ProcessingServerStandIn server = new ProcessingServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        if (args.length > 1) {
            server.setReaderType(args[1]);
        }
        server.start();
        System.out.println("Processing stand-in listens on " + server.getUrl());
    }

    public ProcessingServerStandIn start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The reader type code (CardReaderType) given to readers that are bound from now on. */
    public void setReaderType(String readerType) {
        this.readerType = readerType;
    }

    /** The first step of the payment workflow given at log-in (extra parameters before a payment; "A,B": several to choose from), or null for none. */
    public void setPaymentWorkflowStep(String step) {
        this.paymentWorkflowStep = step;
    }

    /** The fields (mandatory edit boxes) that a workflow step asks for; none given: an optional amount. */
    public void setStepFields(String... names) {
        this.stepFields = names;
    }

    /** The workflow parameters that came with this login's last payment. */
    public synchronized Map<String, String> paymentParams(String login) {
        Map<String, String> params = null;
        for (Op op : ops) {
            params = op.login.equals(login) && op.type.startsWith("PAYMENT") ? op.params : params;
        }
        return params;
    }

    /** The bank demands that the day be closed: log-ins say so until a day is closed. */
    public void forceCloseDay() {
        forceCloseDay = true;
    }

    /** The ways (PHONE, EMAIL) in which the server activates terminals; none: terminals register with a reader. */
    public void setActivationTypes(String... types) {
        this.activationTypes = types;
    }

    /** The first step of the workflow given at a terminal's registration (a form to fill first), or null for none. */
    public void setRegisterWorkflowStep(String step) {
        this.registerWorkflowStep = step;
    }

    public void setSessionTimeout(int seconds) {
        this.sessionTimeout = seconds;
    }

    /** Whether the terminals may set up and print on a fiscal printer (processes AddPrinter and FuncPrinter). */
    public void setPrinter(boolean allowed) {
        this.printer = allowed;
    }

    /** The issuer declines (result 05) every payment by the card with this number. */
    public synchronized void decline(String pan) {
        declinedCards.add(mask(pan));
    }

    /** Terminals that register their first reader get one more, of this type (their list then holds two). */
    public void setExtraReaderType(String type) {
        this.extraReaderType = type;
    }

    /** Whether the server holds this session open. */
    public synchronized boolean isOpen(String session) {
        return sessions.containsKey(session);
    }

    /** From now on this login is told at log-in (result i1) to change its password, until it does. */
    public synchronized void expirePassword(String login) {
        users.get(login).passwordExpired = true;
    }

    /**
     * Offers, from the next log-in on, a firmware for readers of this type: a stand-in package of the
     * given size whose first line is the label (the version it installs), served in blocks by GetFirmware.
     */
    public synchronized void addFirmware(String readerType, String label, int size) {
        Firmware firmware = new Firmware();
        firmware.id = firmwares.size() + 1;
        firmware.readerType = readerType;
        firmware.label = label;
        firmware.fileName = "firmware" + firmware.id + ".uns";
        byte[] head = (label + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] seed = sha256(firmware.fileName);
        firmware.file = new byte[Math.max(size, head.length)];
        for (int i = 0; i < firmware.file.length; i++) {
            firmware.file[i] = i < head.length ? head[i] : (byte) (seed[i % seed.length] ^ i);
        }
        firmwares.add(firmware);
    }

    /** The code last made for this phone or e-mail (it is also written to the log), or null. */
    public synchronized String activationCode(String destination) {
        return activationCodes.get(destination);
    }

    /** A log-in token for this login, as the bank hands one to a showcase app; it opens a session in place of the password. */
    public synchronized String token(String login) {
        String token = hex(sha256(login + random.nextLong()));
        tokens.put(token, login);
        return token;
    }

    /** The subscriber's reply to the bank's request to pay from this phone's account. */
    public synchronized void subscriberAnswers(String phone, boolean agrees) {
        subscriberAnswers.put(phone, agrees);
        notifyAll();
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Req req = path.startsWith("/json/") ? parseJson(path.substring(6), body) : parseXml(body);
            answer = handle(req).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            answer = ("<Error MsgType=\"Response\" MsgNum=\"0\"><ResultCode>30</ResultCode><ResultStr>Format error: "
                    + esc(String.valueOf(e.getMessage())) + "</ResultStr><SessionTimeout>0</SessionTimeout></Error>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Req parseJson(String op, String body) {
        Req req = new Req();
        req.json = true;
        req.op = op;
        req.body = JsonParser.parseString(body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                req.f.put(e.getKey(), e.getValue().getAsString());
            }
        }
        req.msgType = req.f.getOrDefault("MsgType", "Request");
        req.msgNum = req.get("MsgNum");
        return req;
    }

    private static Req parseXml(String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        Req req = new Req();
        javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
        req.xml = builder.parse(new ByteArrayInputStream(body.trim().getBytes(StandardCharsets.UTF_8)));
        org.w3c.dom.Element root = req.xml.getDocumentElement();
        req.op = root.getTagName();
        if (root.hasAttribute("MsgType")) {
            req.msgType = root.getAttribute("MsgType");
        }
        req.msgNum = root.getAttribute("MsgNum");
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                req.f.putIfAbsent(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
            }
        }
        return req;
    }

    private synchronized String handle(Req req) {
        String op = req.json || "Request".equals(req.msgType) ? req.op : req.op + "/" + req.msgType;
        El reply = new El(req.op).attr("MsgType", "Response").attr("MsgNum", req.msgNum);
        El result = reply.child("ResultCode");
        El resultStr = reply.child("ResultStr");
        result.text = "00";
        resultStr.text = "OK";
        reply.put("SessionTimeout", sessionTimeout);
        try {
            resultStr.text = dispatch(op, req, reply);
        } catch (Refusal refusal) {
            result.text = refusal.code;
            resultStr.text = refusal.getMessage();
        }
        log(op + " -> " + result.text + " " + resultStr.text);
        return req.json ? json(reply).toString() : xml(reply, new StringBuilder()).toString();
    }

    private static void log(String line) {
        System.out.println("[processing stand-in] " + line);
    }

    // ---------------------------------------------------------------- operations

    private String dispatch(String op, Req req, El r) {
        switch (op) {
            case "Test":
            case "TestConnection":
                return test(req, r);
            case "Activation":
                return activation(req, r);
            case "ActivationCheck":
                checkCode(req);
                return "Code accepted";
            case "ActivationConfirm":
                return activationConfirm(req, r);
            case "OpenSession2":
                return openSession(req, r);
            case "CloseSession":
                sessions.remove(req.get("Session"));
                return "Session closed";
            case "Hold":
                session(req).expiresAt += 1000L * req.num("Add", 0);
                return "OK";
            case "PwdChange":
                return changePassword(req);
            case "GetReaderFirst":
            case "GetReader":
                return getReader(req, r);
            case "Register2":
                return register(req, r);
            case "AddReader":
                return addReader(req, r);
            case "GetReaderKeys":
                return readerKeys(req, r, r);
            case "GetOperationAccess":
                return operationAccess(req, r);
            case "GetOptions":
                User user = user(req);
                readers(r, user);
                currency(r, "Valuta");
                r.put("Pwd_complexity_reg", ".{4,}").put("Pwd_complexity_info", "At least 4 characters");
                return "OK";
            case "GetMerchantUsers":
                return merchantUsers(req, r);
            case "GetLicense":
                r.put("License", "Licence agreement of the processing stand-in. It grants no key and no licence.");
                return "OK";
            case "GetStepParams":
                return stepParams(req, r);
            case "SetStepParams":
                return setStepParams(req, r);
            case "GetBaseDictionary":
            case "GetDictionary":
                return dictionary(req, r);
            case "NoTranslateFound":
                return noTranslate(req);
            case "Parser":
                return parser(req, r);
            case "Payment":
                return req.json ? register(req, r, req.get("Cash") != null && Boolean.parseBoolean(req.get("Cash")) ? "CASH" : "PAYMENT")
                        : authorize(req, r, Boolean.parseBoolean(req.get("Cash")) ? "CASH" : "PAYMENT", "AuthAmount");
            case "MobilePayment":
                return mobilePayment(req, r);
            case "Refund":
                return register(req, r, "REFUND");
            case "RefundCash":
                return register(req, r, "MONEYBACK");
            case "Return":
                return authorize(req, r, "REFUND", "RetAmount");
            case "ReturnCash":
                return authorize(req, r, "MONEYBACK", "RetAmount");
            case "Reversal":
                return authorize(req, r, Boolean.parseBoolean(req.get("Auto")) ? "REVERSALMOB" : "REVERSAL", "RevAmount");
            case "PaymentStatus":
            case "RefundStatus":
                return status(req);
            case "PaymentFinal":
                r.put("HostResultCode", "00").put("HostResultStr", "APPROVED").put("TransServerTime", now("dd-MM-yy.HH-mm-ss"));
                return "OK";
            case "Payment/Confirm":
            case "PaymentConfirm":
            case "Return/Confirm":
            case "RefundConfirm":
            case "Reversal/Continue":
                return confirm(req);
            case "Return/Retrieval":
                return retrieval(req, r);
            case "GetOperations":
                return req.json ? operationList(req, r) : currentOperations(req, r);
            case "GetOperationDetails":
            case "GetTransactionDetails/TransactionDetails":
                Op found = find(user(req).login, req.num("OperDayNum", -1), req.num("TransNum", -1));
                trn(r.child("Trn"), found);
                r.put("PhoneIMEI", req.get("PhoneIMEI"));
                return "OK";
            case "ResendReceipt":
                return resendReceipt(req);
            case "ReconciliationRegister":
                user(req);
                return "Reconciliation registered";
            case "ReconciliationConfirm":
            case "Reconciliation/PrimNotification":
                return reconcile(req, r);
            case "Reconciliation/DetailNotification":
                r.put("Stat", 1);
                return "OK";
            case "Reconciliation/FinalNotification":
                r.put("HostResultCode", "00").put("HostResultStr", "APPROVED");
                return "OK";
            case "Fiscal":
                find(user(req).login, req.num("OperDayNum", -1), req.num("TransNum", -1)).fiscal = new String[] {
                        req.get("CheckPrinterSNum"), req.get("CheckDocNum"), req.get("INN"), req.get("CheckNum"), req.get("CheckName")};
                return "Fiscal data stored";
            case "GetFirmware":
                return firmware(req, r);
            default:
                throw new Refusal("30", "Unknown operation " + op);
        }
    }

    private int deviceId(String imei) {
        return devices.computeIfAbsent(imei, key -> devices.size() + 1);
    }

    private String test(Req req, El r) {
        r.put("Info", "Processing stand-in").put("DicLocalName", 1).put("DevID", deviceId(req.get("PhoneIMEI")))
                .put("Pwd_complexity_reg", ".{4,}").put("Pwd_complexity_info", "At least 4 characters");
        El langs = r.child("SupportLangs");
        langs.item("Lang").attr("txt", "Русский").text = "rus";
        langs.item("Lang").attr("txt", "English").text = "eng";
        langs.item("Lang").attr("txt", "Français").text = "fra";
        for (String type : activationTypes) {
            r.item("ActivationTypes").text = type;
        }
        return "OK";
    }

    private String activation(Req req, El r) {
        String destination = req.get("Destination");
        if (destination == null || destination.isEmpty()) {
            throw new Refusal("61", "No phone or e-mail given");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        activationCodes.put(destination, code);
        log("activation code for " + destination + " (" + req.get("Type") + "): " + code);
        r.put("CodeLifetime", 300);
        return "Code sent";
    }

    private void checkCode(Req req) {
        String code = activationCodes.get(req.get("Destination"));
        if (code == null) {
            throw new Refusal("102", "No activation code was sent");
        }
        if (!code.equals(req.get("Code"))) {
            throw new Refusal("103", "Wrong activation code");
        }
    }

    private String activationConfirm(Req req, El r) {
        checkCode(req);
        String destination = req.get("Destination");
        activationCodes.remove(destination);
        User user = users.get(destination);
        if (user == null) {
            user = new User();
            user.login = destination;
            user.fullName = "User " + destination;
            if (destination.contains("@")) {
                user.email = destination;
            } else {
                user.phone = destination;
            }
            users.put(destination, user);
        }
        user.password = req.get("OpPwd");
        bindReader(user, null);
        return openSession(user, req, r);
    }

    private String openSession(Req req, El r) {
        User user = users.get(req.get("OpLogin"));
        boolean byToken = req.get("Token") != null && req.get("OpLogin").equals(tokens.get(req.get("Token")));
        if (user == null || !byToken && (user.password == null || !user.password.equals(req.get("OpPwd")))) {
            throw new Refusal("10", "Wrong login or password");
        }
        return openSession(user, req, r);
    }

    private String openSession(User user, Req req, El r) {
        String id = "S" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        Session session = new Session(user.login);
        session.expiresAt = System.currentTimeMillis() + 1000L * sessionTimeout;
        sessions.put(id, session);
        r.put("Session", id).put("OperDayNum", user.operDay).put("TransNum", user.transNum).put("PaymentAdvice", "NEVER");
        El access = r.child("Access");
        String[][] processes = {{"Payment", "1"}, {"Refund", "1"}, {"Reversal", "1"}, {"Cash", "1"}, {"PartRefund", "1"},
                {"AddReader", "1"}, {"CloseDay", "1"}, {"AddPrinter", printer ? "1" : "0"}, {"FuncPrinter", printer ? "1" : "0"},
                {"MobilePayment", "1"}};
        access.attr("count", processes.length);
        for (String[] p : processes) {
            access.item("Process").attr("nm", p[0]).text = p[1];
        }
        currency(r, "Valuta");
        currency(r, "Currency");
        readers(r, user);
        El workflow = paymentWorkflowStep == null && registerWorkflowStep == null ? null : r.child(req.json ? "Workflow" : "WorkFlow");
        String[][] flows = {{"Payment", paymentWorkflowStep}, {"Register", registerWorkflowStep}};
        for (String[] flow : flows) {
            for (String first : flow[1] == null ? new String[0] : flow[1].split(",")) {
                El step = workflow.item(flow[0]).attr("fstep", first);
                El catalogs = req.json ? step.child("Catalogs").put("count", 1) : step.child("Catalogs").attr("count", 1);
                catalogs.item("Catalog").attr("nm", "TYPE_OF_NUMDOC");
            }
        }
        r.put("ForceCloseOperDay", forceCloseDay ? 1 : 0).put("Pwd_complexity_reg", ".{4,}").put("Pwd_complexity_info", "At least 4 characters")
                .put("ServerTime", now("dd.MM.yyyy HH:mm:ss")).put("SyncTimeOut", 0);
        El list = r.child("Firmwares");
        for (Firmware firmware : firmwares) {
            list.item("firmware").attr("tp", firmware.readerType).attr("id", firmware.id).attr("nm", firmware.label)
                    .attr("mandatory", 0).attr("dt", "2020.01.01 00:00:00").attr("label", firmware.label)
                    .item("file").attr("indx", firmware.id).attr("nm", firmware.fileName).attr("sz", firmware.file.length);
        }
        if (req.json) {
            El types = r.child("ReaderTypes");
            types.item("ReaderType").put("Type", readerType).put("Text", "Card reader type " + readerType);
            r.put("MerchantId", MERCHANT_ID).put("FullName", user.fullName);
        }
        if (user.passwordExpired) {
            r.kids.get(0).text = "i1"; // ResultCode: the session is open, and the password must be changed
            return "The password has expired: change it";
        }
        return "Session opened";
    }

    private void currency(El r, String name) {
        r.child(name).attr("code", CURRENCY).attr("nm", "руб.").attr("snm", "RUB").attr("exp", 2);
    }

    private void readers(El r, User user) {
        if (user.readers.isEmpty()) {
            return;
        }
        El list = r.child("Readers");
        for (Reader reader : user.readers) {
            reader(list.item("Reader"), reader);
        }
    }

    private static El reader(El e, Reader reader) {
        e.attr("rnum", reader.number).attr("rnm", reader.serial != null ? reader.serial : reader.number)
                .attr("rtp", reader.type).attr("cc", CURRENCY).attr("info", "Reader " + reader.number)
                .attr("tc", "E0F8C8").attr("tcr", "E0F8C8").attr("tpcl", "MAGNETIC/CHIP")
                .attr("tpk", hex(sha256("tpk" + reader.number)).substring(0, 32))
                .attr("kcv", hex(sha256("kcv" + reader.number)).substring(0, 6));
        readerConfiguration(e);
        return e;
    }

    /** The applications (Visa, Mastercard, Mir; contact and contactless) and CA keys a reader is set up with. */
    private static void readerConfiguration(El reader) {
        String[][] applications = {{"A000000003", "1010", "0096"}, {"A000000004", "1010", "0002"}, {"A000000658", "1010", "0100"}};
        for (String[] app : applications) {
            reader.item("aid").attr("id", app[0]).attr("capki", "92").attr("pk", hex(sha256(app[0])) + hex(sha256("k" + app[0])))
                    .attr("expn", "03");
            for (int type = 0; type < 2; type++) {
                El apid = reader.item("APID").attr("RID", app[0]).attr("PIX", app[1]).attr("TAV", app[2]).attr("LAV", app[2])
                        .attr("PIDX", "01").attr("ASF", "00").attr("TP", type).attr("TC", "E0F8C8").attr("TCR", "E0F8C8")
                        .attr("T9F1D", "6C00800000000000").attr("TLV", "");
                if (type == 1) {
                    apid.item("LIMIT").attr("T9F5A", "0" + CURRENCY).attr("CTL", "000010000000").attr("CVMRL", "000000100000")
                            .attr("CFL", "000000000000").attr("CD3", "0");
                }
            }
        }
    }

    private Session session(Req req) {
        Session session = sessions.get(req.get("Session"));
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            sessions.remove(req.get("Session"));
            throw new Refusal("31", "Session expired");
        }
        session.expiresAt = System.currentTimeMillis() + 1000L * sessionTimeout;
        return session;
    }

    /** The user of the request's session, or of its login where the dialect sends no session. */
    private User user(Req req) {
        String login = req.get("Session") != null ? session(req).login : req.get("OpLogin");
        User user = users.get(login);
        if (user == null) {
            throw new Refusal("31", "Session expired");
        }
        return user;
    }

    private String changePassword(Req req) {
        User user = user(req);
        if (!user.password.equals(req.get("OldPwd"))) {
            throw new Refusal("10", "Wrong password");
        }
        user.password = req.get("NewPwd");
        user.passwordExpired = false;
        return "Password changed";
    }

    private String getReader(Req req, El r) {
        if ("GetReader".equals(req.op)) {
            session(req).pendingReader = req.get("ReaderNumber");
        }
        Reader reader = readers.computeIfAbsent(req.get("ReaderNumber"), number -> {
            Reader created = new Reader();
            created.number = number;
            created.type = readerType;
            return created;
        });
        r.put("ReaderType", reader.type).put("ReaderTypeStr", "Card reader type " + reader.type)
                .put("ReaderNumber", reader.number).put("Pwd_complexity_reg", ".{4,}")
                .put("Pwd_complexity_info", "At least 4 characters");
        return "OK";
    }

    private String register(Req req, El r) {
        Reader reader = readers.get(req.get("ReaderNumber"));
        if (reader == null) {
            throw new Refusal("37", "Unknown card reader");
        }
        User user = users.get(req.get("OpLogin"));
        if (user == null) {
            user = new User();
            user.login = req.get("OpLogin");
            user.fullName = user.login;
            user.password = req.get("OpPwd");
            users.put(user.login, user);
        } else if (!user.password.equals(req.get("OpPwd"))) {
            throw new Refusal("10", "Wrong login or password");
        }
        fillReader(reader, req);
        bindReader(user, reader);
        return openSession(user, req, r);
    }

    private void fillReader(Reader reader, Req req) {
        reader.serial = req.get("ReaderSN");
        reader.key = req.get("ReaderKey");
        reader.firmware = req.get("FWVersion");
    }

    /** Binds the reader to the terminal; with none given, a terminal without readers gets one of the set type. */
    private void bindReader(User user, Reader reader) {
        if (reader == null && user.readers.isEmpty()) {
            reader = new Reader();
            reader.number = "R" + (readers.size() + 1);
            reader.type = readerType;
            readers.put(reader.number, reader);
        }
        if (reader != null && !user.readers.contains(reader)) {
            user.readers.add(reader);
            if (extraReaderType != null && user.readers.size() == 1) {
                Reader extra = new Reader();
                extra.number = "R" + (readers.size() + 1);
                extra.type = extraReaderType;
                readers.put(extra.number, extra);
                user.readers.add(extra);
            }
        }
    }

    private String addReader(Req req, El r) {
        Session session = session(req);
        User user = users.get(session.login);
        Reader reader = readers.get(session.pendingReader != null ? session.pendingReader : req.get("ReaderNumber"));
        if (reader == null) {
            throw new Refusal("37", "Unknown card reader");
        }
        fillReader(reader, req);
        bindReader(user, reader);
        readers(r, user);
        return "Reader added";
    }

    private String readerKeys(Req req, El r, El into) {
        user(req);
        String seed = req.get("ReaderNumber") != null ? req.get("ReaderNumber") : req.get("SN");
        String hex = hex(sha256("keys" + seed));
        into.put("PK", hex.substring(0, 32)).put("DK", hex.substring(16, 48)).put("MK", hex.substring(32, 64));
        return "OK";
    }

    private String operationAccess(Req req, El r) {
        r.put("Operation", req.get("Operation"));
        El reader = r.child("Reader");
        org.w3c.dom.Element sent = req.xml == null ? null : (org.w3c.dom.Element) req.xml.getElementsByTagName("Reader").item(0);
        String sn = sent == null ? null : text(sent, "SN");
        String type = sent == null ? readerType : text(sent, "Type");
        String key = sent == null ? null : text(sent, "Key");
        // The terminal's own reader with this serial, or with this key (its KSN without the counter),
        // or else of this type, answers with its whole set-up.
        for (Reader own : user(req).readers) {
            if (sn != null ? sn.equals(own.serial) || sn.equals(own.number)
                    : key != null && own.key != null ? own.key.startsWith(key) : own.type.equals(type)) {
                req.f.put("ReaderNumber", own.number);
                return readerKeys(req, r, reader(reader, own));
            }
        }
        reader.attr("rnm", sn).attr("rnum", sn).attr("rtp", type);
        req.f.put("SN", sn);
        return readerKeys(req, r, reader);
    }

    private String merchantUsers(Req req, El r) {
        if (!MERCHANT_ID.equals(req.get("MerchantId"))) {
            throw new Refusal("25", "Unknown merchant");
        }
        session(req);
        int offset = req.num("Offset", 0);
        int limit = req.num("Limit", 20);
        List<User> all = new ArrayList<>(users.values());
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            User user = all.get(i);
            boolean online = false;
            for (Session s : sessions.values()) {
                online |= s.login.equals(user.login) && s.expiresAt >= System.currentTimeMillis();
            }
            r.item("Users").put("FullName", user.fullName).put("Phone", user.phone).put("Email", user.email)
                    .put("Login", user.login).put("Auth", online);
        }
        return "OK";
    }

    private String stepParams(Req req, El r) {
        user(req);
        El params = r.child("Params");
        for (String name : stepFields) {
            params.item("Param").attr("nm", name).attr("needs", "Mandatory").attr("caption", name).attr("tp", "EDIT").attr("mask", ".*");
        }
        if (stepFields.length == 0) {
            params.item("Param").attr("nm", "amount").attr("needs", "Optional").attr("caption", "Amount")
                    .attr("hint", "Amount in kopecks").attr("mask", "[0-9]*").attr("default", "");
        }
        El catalogs = r.child("Catalogs");
        NodeList asked = req.xml.getElementsByTagName("Catalog");
        for (int i = 0; i < asked.getLength(); i++) {
            String name = ((org.w3c.dom.Element) asked.item(i)).getAttribute("nm");
            El catalog = catalogs.item("Catalog").attr("nm", name).attr("version", 1).attr("count", 1).attr("last_block", 1);
            catalog.item("Item").attr("type", name + " 1").attr("fixnum", "1").attr("isyear", 0).attr("mask", ".*");
        }
        return "OK";
    }

    private String setStepParams(Req req, El r) {
        User user = user(req);
        NodeList params = req.xml.getElementsByTagName("Param");
        if (params.getLength() == 0) {
            throw new Refusal("30", "No parameters given");
        }
        for (int i = 0; i < params.getLength(); i++) {
            org.w3c.dom.Element param = (org.w3c.dom.Element) params.item(i);
            user.stepValues.put(param.getAttribute("nm"), param.getTextContent().trim());
            if (param.getAttribute("nm").toLowerCase().contains("amount")) {
                r.put("SM", param.getTextContent().trim());
            }
        }
        return "Parameters stored";
    }

    private String noTranslate(Req req) {
        NodeList statements = req.xml.getElementsByTagName("St");
        for (int i = 0; i < statements.getLength(); i++) {
            String st = statements.item(i).getTextContent().trim();
            int end = st.indexOf('^');
            translations(req.get("Local")).putIfAbsent(st, st.substring(st.startsWith("[") ? 1 : 0, end > 0 ? end : st.length()));
        }
        return "OK";
    }

    private Map<String, String> translations(String lang) {
        return dictionary.computeIfAbsent(lang, key -> new LinkedHashMap<>());
    }

    /** A translation that the bank keeps for the language (a key as the app reports a missing one). */
    public synchronized void translate(String lang, String key, String text) {
        translations(lang).put(key, text);
    }

    private String dictionary(Req req, El r) {
        Map<String, String> translations = translations(req.get("Lang"));
        r.put("Local", req.get("Local")).put("Lang", req.get("Lang")).put("OpLogin", req.get("OpLogin"));
        El translates = r.child("Translates").attr("timestamp", translations.size());
        for (Map.Entry<String, String> e : translations.entrySet()) {
            translates.item("Translate").attr("vl", e.getKey()).text = e.getValue();
        }
        return "OK";
    }

    // ---------------------------------------------------------------- cards and operations

    /** Reads PAN, expiry, holder name and application from the request's TLV or track data. */
    private static Map<String, String> card(Req req) {
        Map<String, String> card = new HashMap<>();
        String tlv = req.get("TLV");
        if (tlv != null && tlv.matches("([0-9A-Fa-f]{2})+")) {
            parseTlv(tlv.toUpperCase(), card);
        }
        String track = card.containsKey("57") ? card.get("57") : req.get("TrackData");
        String deciphered = decipherTrack(track, req.get("TrackLen"), req.get("KSN"));
        track = deciphered != null ? deciphered : track;
        // A chip's data may carry its number (5A) without the expiry (5F24): the track gives what is missing.
        if (track != null && !(card.containsKey("5A") && card.containsKey("5F24"))) {
            String t = track.replaceAll("^[;%]B?", "");
            String[] parts = t.split("\\^");
            if (parts.length >= 3) {
                card.putIfAbsent("5A", parts[0]);
                card.putIfAbsent("5F20", hex(parts[1].trim().getBytes(StandardCharsets.US_ASCII)));
                card.putIfAbsent("5F24", parts[2].substring(0, 4));
            } else {
                int sep = t.replace('D', '=').indexOf('=');
                if (sep > 0) {
                    card.putIfAbsent("5A", t.substring(0, sep));
                    card.putIfAbsent("5F24", t.substring(sep + 1, Math.min(t.length(), sep + 5)));
                }
            }
        }
        String pan = card.containsKey("5A") ? card.get("5A").replace("F", "") : req.get("PAN");
        Map<String, String> out = new HashMap<>();
        out.put("PAN", pan);
        out.put("ExpDate", card.containsKey("5F24") ? card.get("5F24").substring(0, 4) : req.get("ExpDate"));
        out.put("CardHolderName", card.containsKey("5F20") ? new String(unhex(card.get("5F20")), StandardCharsets.US_ASCII).trim()
                : req.get("CardHolderName"));
        out.put("AppId", card.get("4F"));
        out.put("AppLabel", card.containsKey("50") ? new String(unhex(card.get("50")), StandardCharsets.US_ASCII) : null);
        out.put("TypeCard", pan == null ? null : pan.startsWith("4") ? "VISA" : pan.matches("^(5[1-5]|2[2-7][2-9]).*") && !pan.startsWith("220")
                ? "MASTERCARD" : pan.startsWith("220") ? "MIR" : pan.startsWith("5") || pan.startsWith("6") ? "MAESTRO" : "");
        return out;
    }

    /**
     * Track 2 that a reader sent enciphered (hex), deciphered with the key the host knows it by: its KSN,
     * or the session key that a swipe reader makes from a random value (sent as TrackLen) and its KSN;
     * null when no key gives a track.
     */
    private static String decipherTrack(String data, String random, String ksn) {
        if (data == null || ksn == null) {
            return null;
        }
        String hex = data.replaceAll("^[;%]", "");
        if (!hex.matches("([0-9A-Fa-f]{2})+")) {
            return null;
        }
        for (String key : new String[]{ksn, random == null ? null : hex(sha256(random + ksn)).substring(0, 32)}) {
            // The readers' keyed stream (standin.Card.encipher) is its own inverse.
            String plain = key == null ? null : standin.Card.encipher(hex, key);
            if (plain != null && plain.matches("\\d{12,19}D\\d{7}.*")) {
                return plain;
            }
        }
        return null;
    }

    private static void parseTlv(String hex, Map<String, String> into) {
        int i = 0;
        try {
            while (i + 4 <= hex.length()) {
                int start = i;
                i += 2;
                if ((Integer.parseInt(hex.substring(start, start + 2), 16) & 0x1F) == 0x1F) {
                    while ((Integer.parseInt(hex.substring(i, i + 2), 16) & 0x80) != 0) {
                        i += 2;
                    }
                    i += 2;
                }
                String tag = hex.substring(start, i);
                int len = Integer.parseInt(hex.substring(i, i + 2), 16);
                i += 2;
                if (len > 0x80) {
                    int n = len - 0x80;
                    len = Integer.parseInt(hex.substring(i, i + 2 * n), 16);
                    i += 2 * n;
                }
                String value = hex.substring(i, i + 2 * len);
                boolean constructed = (Integer.parseInt(tag.substring(0, 2), 16) & 0x20) != 0;
                if (constructed) {
                    parseTlv(value, into);
                } else {
                    into.putIfAbsent(tag, value);
                }
                i += 2 * len;
            }
        } catch (RuntimeException ignored) {
            // the rest is not TLV
        }
    }

    private String parser(Req req, El r) {
        user(req);
        Map<String, String> card = card(req);
        if (card.get("PAN") == null) {
            throw new Refusal("14", "Card data can not be read");
        }
        r.put("PAN", mask(card.get("PAN"))).put("ExpDate", card.get("ExpDate")).put("CardHolderName", card.get("CardHolderName"))
                .put("TypeCard", card.get("TypeCard")).put("EXPD", 0).put("EMV", req.get("TLV") != null)
                .put("MandatoryCHIP", 0).put("MandatoryPIN", 0).put("CVM", "SIGN");
        return "OK";
    }

    private static String mask(String pan) {
        return pan == null || pan.length() < 10 || pan.contains("*") ? pan
                : pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "*") + pan.substring(pan.length() - 4);
    }

    /** A new stored operation carrying the request's counters, amount and card data. */
    private Op newOp(Req req, User user, String type) {
        Op op = new Op();
        op.login = user.login;
        op.type = type;
        op.opd = req.num("OperDayNum", user.operDay);
        op.tnm = req.num("TransNum", user.transNum + 1);
        op.amount = Long.parseLong(req.f.getOrDefault("TransAmount", "0"));
        op.currency = req.num("CodeVal", Integer.parseInt(CURRENCY));
        op.rgid = req.num("Rgid", req.num("DevID", deviceId(req.get("PhoneIMEI"))));
        op.time = now("dd.MM.yy HH:mm:ss");
        Map<String, String> card = card(req);
        op.pan = mask(card.get("PAN"));
        op.expiry = card.get("ExpDate");
        op.holder = card.get("CardHolderName");
        op.cardType = card.get("TypeCard");
        if (type.startsWith("PAYMENT")) {
            op.params = user.stepValues;
            user.stepValues = new LinkedHashMap<>();
        }
        if (!type.startsWith("REVERSAL")) {
            user.transNum = Math.max(user.transNum, op.tnm);
        }
        if (!type.startsWith("PAYMENT") && !"CASH".equals(type)) {
            // A reversal may name its original by the counters alone.
            op.original = req.get("OrigTransNum") != null || !type.startsWith("REVERSAL")
                    ? find(user.login, req.num("OrigOperDayNum", -1), req.num("OrigTransNum", -1)) : find(user.login, op.opd, op.tnm);
            if (op.original.reversed) {
                throw new Refusal("25", "The original operation is reversed");
            }
            if (type.startsWith("REVERSAL")) {
                op.amount = op.original.amount - op.original.refunded;
            } else if (op.amount > op.original.amount - op.original.refunded) {
                throw new Refusal("13", "The amount exceeds what can be refunded");
            }
            if (op.pan == null) {
                op.pan = op.original.pan;
                op.expiry = op.original.expiry;
                op.holder = op.original.holder;
                op.cardType = op.original.cardType;
            }
        }
        return op;
    }

    private Op find(String login, int opd, int tnm) {
        for (Op op : ops) {
            if (op.login.equals(login) && op.opd == opd && op.tnm == tnm) {
                return op;
            }
        }
        throw new Refusal("25", "Operation " + opd + "/" + tnm + " not found");
    }

    private void approve(Op op) {
        op.rrn = String.format("%06d%06d", op.opd % 1000000, ++rrnCounter);
        op.authCode = String.format("%06d", random.nextInt(1000000));
        settle(op);
    }

    private void settle(Op op) {
        if (op.original != null) {
            if (op.type.startsWith("REVERSAL")) {
                op.original.reversed = true;
            } else {
                op.original.refunded += op.amount;
            }
        }
    }

    /** Online authorization (xml): the operation is approved, stored and answered with its host data. */
    private String authorize(Req req, El r, String type, String amountTag) {
        User user = user(req);
        Op op = newOp(req, user, type);
        if (declinedCards.contains(op.pan)) {
            throw new Refusal("05", "Declined by the issuer");
        }
        approve(op);
        ops.add(op);
        return approved(req, r, op, amountTag);
    }

    /**
     * Payment from a phone's personal account: the bank asks the subscriber and answers when they reply, or
     * refuses when they do not within a minute or the terminal reverses the payment meanwhile.
     */
    private String mobilePayment(Req req, El r) {
        Op op = newOp(req, user(req), "PAYMENT_MOBILE");
        op.phone = req.get("PhoneNum");
        ops.add(op);
        long end = System.currentTimeMillis() + 60000;
        while (!subscriberAnswers.containsKey(op.phone) && !op.reversed && System.currentTimeMillis() < end) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (op.reversed || !Boolean.TRUE.equals(subscriberAnswers.remove(op.phone))) {
            ops.remove(op);
            throw new Refusal("05", "The subscriber did not pay");
        }
        approve(op);
        return approved(req, r, op, "AuthAmount");
    }

    private String approved(Req req, El r, Op op, String amountTag) {
        Map<String, String> card = card(req);
        r.put(amountTag, op.amount).put("RRN", op.rrn).put("AuthCode", op.authCode).put("HostResultCode", op.hostCode)
                .put("HostResultStr", "APPROVED").put("TransServerTime", now("dd-MM-yy.HH-mm-ss")).put("GMT", req.get("GMT"))
                .put("TransGeoLocation", req.get("TransGeoCoord")).put("PAN", op.pan).put("ExpDate", op.expiry)
                .put("CardHolderName", op.holder).put("TypeCard", op.cardType).put("TLV", "8A023030")
                .put("AppId", card.get("AppId")).put("AppLabel", card.get("AppLabel"));
        merchant(r, true);
        return "Approved";
    }

    private void merchant(El r, boolean withTerminal) {
        r.put("MerchantID", MERCHANT_ID).put("MerchantName", "Stand-in merchant").put("MerchantAddress", "127.0.0.1")
                .put("MerchantPhone", "+70000000000").put("MerchantWeb", "http://127.0.0.1").put("MerchantINN", "0000000000");
        if (withTerminal) {
            r.put("MerchantJName", "Stand-in merchant LLC").put("TerminalID", "00000001").put("TerminalName", "Stand-in terminal");
        }
    }

    /** Registration (json) of an operation that the terminal then carries out, or a cash operation. */
    private String register(Req req, El r, String type) {
        User user = user(req);
        Op op = newOp(req, user, type);
        op.registered = true;
        if ("CASH".equals(type) || "MONEYBACK".equals(type)) {
            approve(op);
        }
        ops.add(op);
        merchant(r, false);
        r.put("TransGeoLocation", req.get("TransGeoCoord"));
        return "Registered";
    }

    /** The terminal's report (json) of what the host answered it. */
    private String status(Req req) {
        User user = user(req);
        Op op = find(user.login, req.num("OperDayNum", -1), req.num("TransNum", -1));
        op.hostCode = req.f.getOrDefault("HostResponseCode", op.hostCode);
        op.rrn = req.get("RRN");
        op.authCode = req.get("AuthCode");
        op.terminalReceipt = req.get("TerminalReceipt");
        if (req.get("PAN") != null) {
            op.pan = mask(req.get("PAN"));
            op.expiry = req.get("ExpDate");
            op.holder = req.get("CardHolderName");
        }
        if ("00".equals(op.hostCode) || "0".equals(op.hostCode)) {
            settle(op);
        }
        return "Status stored";
    }

    private String confirm(Req req) {
        User user = user(req);
        Op op = find(user.login, req.num("OperDayNum", -1), req.num("TransNum", -1));
        op.confirmed = true;
        op.email = req.get("Email");
        op.phone = req.get("ConfirmPhone");
        op.sign = req.get("SignScan");
        return "Confirmed";
    }

    private String resendReceipt(Req req) {
        User user = user(req);
        Op op = find(user.login, req.num("OperDayNum", -1), req.num("TransNum", -1));
        String to = req.get("Email") != null ? req.get("Email") : req.get("ConfirmPhone");
        if (to == null) {
            throw new Refusal("25", "No e-mail or phone given");
        }
        log("receipt " + op.opd + "/" + op.tnm + " sent to " + to);
        return "Receipt sent to " + to;
    }

    private boolean listed(Op op) {
        return !op.registered || op.confirmed || op.rrn != null;
    }

    /** Refund search (xml Return/Retrieval): payments of this terminal whose card ends with the given digits, or cash payments of the given day. */
    private String retrieval(Req req, El r) {
        User user = user(req);
        String pan = req.get("PAN") == null ? "" : req.get("PAN").replaceAll("[^0-9]", "");
        String tail = pan.length() > 4 ? pan.substring(pan.length() - 4) : pan;
        boolean cash = Boolean.parseBoolean(req.get("Cash"));
        El list = r.child("Trans");
        for (Op op : ops) {
            if (op.login.equals(user.login) && listed(op) && !op.reversed && op.type.equals(cash ? "CASH" : "PAYMENT")
                    && (cash ? req.get("Date") == null || op.time.startsWith(req.get("Date")) : op.pan != null && op.pan.endsWith(tail))) {
                list.item("Trn").text = String.join("||", op.time, String.valueOf(op.amount), String.valueOf(op.opd),
                        String.valueOf(op.tnm), String.valueOf(op.pan), String.valueOf(op.authCode), String.valueOf(op.currency),
                        String.valueOf(op.rgid), String.valueOf(op.amount - op.refunded), "", "", "0");
            }
        }
        r.put("TransServerTime", now("dd.MM.yy HH:mm:ss"));
        return "OK";
    }

    /** Operation list (json GetOperations): the stored operations of this terminal, newest first. */
    private String operationList(Req req, El r) {
        User user = user(req);
        El list = r.child("Trans");
        int offset = req.num("Offset", 0);
        int limit = req.num("Limit", 20);
        int index = 0;
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            if (op.login.equals(user.login) && listed(op) && index++ >= offset && index <= offset + limit) {
                trn(list.item("Trn"), op);
            }
        }
        return "OK";
    }

    /** Operation list (xml GetOperations) of the current day; Type REVERSAL lists what can still be reversed, SHOW all of them. */
    private String currentOperations(Req req, El r) {
        User user = user(req);
        String type = req.f.getOrDefault("Type", "PAYMENT");
        El list = r.child("Trans");
        int offset = req.num("Offset", 0);
        int limit = req.num("Limit", 100);
        int index = 0;
        for (Op op : ops) {
            // A cash or mobile payment has no card to cancel it with.
            boolean wanted = "REVERSAL".equals(type) ? !op.reversed && op.original == null && op.opd == user.operDay && op.pan != null
                    : "SHOW".equals(type) ? op.opd == user.operDay : op.type.equals(type);
            if (op.login.equals(user.login) && listed(op) && wanted && index++ >= offset && index <= offset + limit) {
                El trn = list.item("Trn").attr("opd", op.opd).attr("tnm", op.tnm).attr("tp", op.type).attr("sm", op.amount)
                        .attr("stm", op.time).attr("gmt", gmt()).attr("rc", "00").attr("rs", "APPROVED").attr("hrc", op.hostCode)
                        .attr("cr", op.currency).attr("mpan", op.pan == null ? "" : op.pan).attr("expd", op.expiry).attr("tpan", op.cardType)
                        .attr("email", op.email).attr("phone", op.phone).attr("hnm", op.holder).attr("st", 0).attr("sts", "Success")
                        .attr("rgid", op.rgid).attr("apch", printer ? "1" : "0").attr("fch", op.fiscal != null ? 1 : 0);
                if (op.fiscal != null) {
                    trn.attr("psn", op.fiscal[0]).attr("chdn", op.fiscal[1]).attr("inn", op.fiscal[2])
                            .attr("chnm", op.fiscal[3]).attr("gnm", op.fiscal[4]);
                }
            }
        }
        return "OK";
    }

    private void trn(El trn, Op op) {
        trn.attr("opd", op.opd).attr("tnm", op.tnm).attr("tp", op.type).attr("sm", op.amount).attr("stm", op.time)
                .attr("gmt", gmt()).attr("rc", "00").attr("rs", "APPROVED").attr("cr", op.currency).attr("mpan", op.pan)
                .attr("expd", op.expiry).attr("tpan", op.cardType).attr("email", op.email).attr("phone", op.phone)
                .attr("hnm", op.holder).attr("st", op.reversed ? 7 : 0).attr("sts", op.reversed ? "Reversed" : "Success")
                .attr("rgid", op.rgid).attr("arsm", op.reversed || op.original != null ? 0 : op.amount - op.refunded)
                .attr("rrn", op.rrn).attr("ac", op.authCode);
    }

    /** Closes the terminal's day: totals its operations and opens the next day. */
    private String reconcile(Req req, El r) {
        User user = user(req);
        int day = user.operDay;
        long total = 0;
        int count = 0;
        for (Op op : ops) {
            if (op.login.equals(user.login) && op.opd == day && listed(op) && !op.reversed && !op.type.startsWith("REVERSAL")) {
                total += op.original == null ? op.amount : -op.amount;
                count++;
            }
        }
        user.operDay = day + 1;
        user.transNum = 0;
        forceCloseDay = false;
        r.put("OperDayNum", user.operDay).put("TransNum", user.transNum).put("TransServerTime", now("dd.MM.yy HH:mm:ss"));
        return "Day " + day + " closed: " + count + " operations, total " + total;
    }

    /** A block of a firmware file: MaxSize bytes from the 1-based Position. */
    private String firmware(Req req, El r) {
        user(req);
        for (Firmware firmware : firmwares) {
            if (firmware.id == req.num("FirmwareId", -1) && firmware.fileName.equals(req.get("FileName"))) {
                int from = Math.min(firmware.file.length, Math.max(1, req.num("Position", 1)) - 1);
                int to = Math.min(firmware.file.length, from + Math.max(0, req.num("MaxSize", 200)));
                r.put("Data", Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(firmware.file, from, to)));
                return "OK";
            }
        }
        throw new Refusal("30", "Unknown firmware file " + req.get("FileName"));
    }

    // ---------------------------------------------------------------- rendering and helpers

    private static StringBuilder xml(El e, StringBuilder out) {
        out.append('<').append(e.name);
        for (Map.Entry<String, String> a : e.attrs.entrySet()) {
            out.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
        }
        out.append('>');
        if (e.text != null) {
            out.append(esc(e.text));
        }
        for (El kid : e.kids) {
            xml(kid, out);
        }
        return out.append("</").append(e.name).append('>');
    }

    /** Json form: attributes as "@name", text beside attributes as "#", list items as arrays. */
    private static JsonElement json(El e) {
        if (e.text != null && e.attrs.isEmpty() && e.kids.isEmpty()) {
            return new JsonPrimitive(e.text);
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> a : e.attrs.entrySet()) {
            o.addProperty(a.getKey().equals("MsgType") || a.getKey().equals("MsgNum") ? a.getKey() : "@" + a.getKey(), a.getValue());
        }
        if (e.text != null) {
            o.addProperty("#", e.text);
        }
        for (El kid : e.kids) {
            if (kid.many) {
                if (!o.has(kid.name)) {
                    o.add(kid.name, new JsonArray());
                }
                o.getAsJsonArray(kid.name).add(json(kid));
            } else {
                o.add(kid.name, json(kid));
            }
        }
        return o;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String text(org.w3c.dom.Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The offset of this machine's time zone, in which now() writes the times: "+3", "-8", "+5:30". */
    private static String gmt() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return (minutes < 0 ? "-" : "+") + Math.abs(minutes) / 60 + (minutes % 60 != 0 ? ":" + Math.abs(minutes % 60) : "");
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}

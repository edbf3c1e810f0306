package com.renmelio.acquiring.core;

import android.content.ContentValues;
import android.os.Build;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.controlpass.ControlRegularExpressions;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.xml.XmlCnlsParser;
import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.firmware.FirmWareXml;
import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.enums.ContactlessType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.PublicKey;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlManager {
    /**
     * Step parameter descriptions from the last reply that had a Params section. The field is null
     * until parseXml meets such a section, and each later section assigns a brand-new list, so
     * code holding the old reference keeps the earlier entries. Only child nodes with an attribute
     * map become entries. In DOM that means element nodes, so whitespace text between Param
     * elements never produces an empty Param.
     */
    public static ArrayList<Param> params = null;
    /**
     * Items read from the first child of the last Catalogs section parseXml handled. The list is
     * replaced only after that child is found to have child nodes. When it has none, the field
     * keeps whatever it held before, which may be null or an older list.
     */
    public static ArrayList<Item> items = null;
    /**
     * Reader descriptions built by parseXml from a Readers section, each with its public keys,
     * application ids and contactless limits attached. Like items, the list is replaced only when
     * the section has child nodes. These readers never appear in the map parseXml returns; this
     * static field is the only place they are kept.
     */
    public static ArrayList<Reader> readers = null;

    /**
     * Builds the OpenSession2 request from the device identifier, operator login and password,
     * client version, a fixed OS value and a device description, followed by Lang. Unlike the
     * token overload, this one always writes OpPwd and never sends a Token. The log copy goes
     * through maskSecrets, so the password text is starred in the log while the returned string
     * keeps the real OpPwd value.
     */
    public static String openSessionXml(String imei, String MsgNum, String login, String pwd, String version) {
        // A new factory, builder and document are made on every call, so no DOM state is carried
        // between requests or shared between threads that build requests at the same time.
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // The root element names the operation. MsgType marks the message as a request, and
            // MsgNum carries the caller's message number unchanged, with no check that it is
            // numeric or unique.
            Element root = doc.createElement("OpenSession2");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);
            // Output order equals append order: PhoneIMEI, OpLogin, OpPwd, Version, OS, Info, then
            // Lang. Moving an append here changes the element order in the serialized request.
            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("OpPwd");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(pwd);
            opPwdEl.appendChild(opPwdText);

            Element versionEl = doc.createElement("Version");
            root.appendChild(versionEl);
            Text versionText = doc.createTextNode(version);
            versionEl.appendChild(versionText);

            // OS is the fixed literal ANDROID rather than a platform lookup. The platform release
            // number appears only inside the Info text built below.
            Element OsEl = doc.createElement("OS");
            root.appendChild(OsEl);
            Text OsText = doc.createTextNode("ANDROID");
            OsEl.appendChild(OsText);

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL, infoStr;
            // Device line rule: when the model string already begins with the manufacturer string,
            // only the capitalized model is used; otherwise it is the capitalized manufacturer, a
            // space and the model. The test is case-sensitive. For manufacturer "maker", model
            // "maker Z5" gives "Maker Z5, ANDROID " plus the release, while model "Maker Z5" gives
            // "Maker Maker Z5, ANDROID " plus the release.
            if (model.startsWith(manufacturer)) {
                infoStr = capitalize(model) + ", " + "ANDROID " + Build.VERSION.RELEASE;
            } else {
                infoStr = capitalize(manufacturer) + " " + model + ", " + "ANDROID " + Build.VERSION.RELEASE;
            }
            Element InfoEl = doc.createElement("Info");
            root.appendChild(InfoEl);
            Text InfoText = doc.createTextNode(infoStr);
            InfoEl.appendChild(InfoText);
            // Lang is appended last. addLangElement always adds to the end of root, so calling it
            // earlier would move Lang up among the fields.
            addLangElement(doc, root);

            // Serialization step shared by every builder. The XML declaration is omitted, so the
            // string starts directly with the root tag. INDENT asks the transformer to insert
            // whitespace between elements, so the receiver has to accept indented input.
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            // Only the log line is masked. xmlString itself is returned unchanged, with the plain
            // password inside.
            CustomLog.d("ekv", "xml is " + maskSecrets(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        // An empty string is the failure value of every builder here; it is not a usable request
        // document.
        return "";
    }

    /**
     * Session request that can carry a token. OpPwd is written only for a non-null pwd and Token
     * only for a non-null token, so a request can hold a token without a password, a password
     * without a token, or both. The output order is PhoneIMEI, OpLogin, optional OpPwd, Version,
     * OS, optional Token, Info, Lang. Both secret elements fall within maskSecrets' pattern for
     * the log copy.
     */
    public static String openSessionXml(String imei, String MsgNum, String login, String pwd, String token, String version) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("OpenSession2");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);
            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            // Null means the element is left out entirely. An empty string still produces an OpPwd
            // element, just one with no text.
            if (pwd != null) {
                Element opPwdEl = doc.createElement("OpPwd");
                root.appendChild(opPwdEl);
                Text opPwdText = doc.createTextNode(pwd);
                opPwdEl.appendChild(opPwdText);
            }

            Element versionEl = doc.createElement("Version");
            root.appendChild(versionEl);
            Text versionText = doc.createTextNode(version);
            versionEl.appendChild(versionText);

            Element OsEl = doc.createElement("OS");
            root.appendChild(OsEl);
            Text OsText = doc.createTextNode("ANDROID");
            OsEl.appendChild(OsText);

            // Same device-description rule as the first overload. It is computed here, but its
            // Info element is appended only after the optional Token.
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL, infoStr;
            if (model.startsWith(manufacturer)) {
                infoStr = capitalize(model) + ", " + "ANDROID " + Build.VERSION.RELEASE;
            } else {
                infoStr = capitalize(manufacturer) + " " + model + ", " + "ANDROID " + Build.VERSION.RELEASE;
            }

            // Token sits between OS and Info in the output, unlike OpPwd, which sits right after
            // OpLogin.
            if (token != null) {
                Element tokenEl = doc.createElement("Token");
                root.appendChild(tokenEl);
                Text tokenText = doc.createTextNode(token);
                tokenEl.appendChild(tokenText);
            }

            Element InfoEl = doc.createElement("Info");
            root.appendChild(InfoEl);
            Text InfoText = doc.createTextNode(infoStr);
            InfoEl.appendChild(InfoText);
            addLangElement(doc, root);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + maskSecrets(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Appends a Lang element holding AcquiringApplication.localeStr to the end of root. Every
     * builder in this class calls it after its last field except holdSessionXml, which sends no
     * Lang. The locale string is read at each call, so a locale change affects the next request
     * built.
     */
    private static void addLangElement(Document doc, Element root) {
        Element opLoginEl = doc.createElement("Lang");
        root.appendChild(opLoginEl);
        Text opLoginText = doc.createTextNode(AcquiringApplication.localeStr);
        opLoginEl.appendChild(opLoginText);
    }

    // Hides passwords and tokens before a request is written to the log
    private static String maskSecrets(String xml) {
        // The backreference makes the closing tag match the opening one, and [^<]* stops at the
        // next tag. So "<OpPwd>abc</OpPwd>" becomes "<OpPwd>***</OpPwd>". An element serialized in
        // self-closing form, or holding nested markup, does not match and is left as written.
        return xml.replaceAll("<(OpPwd|OldPwd|NewPwd|Token)>[^<]*</\\1>", "<$1>***</$1>");
    }

    // Hides card data before a request is written to the log
    private static String maskCardData(String xml) {
        // Same pattern shape as maskSecrets, applied to four card tag names. Text inside PAN,
        // TrackData, PinData or TLV becomes ***, and every other element passes through unchanged.
        return xml.replaceAll("<(PAN|TrackData|PinData|TLV)>[^<]*</\\1>", "<$1>***</$1>");
    }

    /**
     * Builds the CloseSession request from the device identifier, login and session id, followed
     * by Lang. Note the argument order: MsgNum comes first here, unlike openSessionXml, where imei
     * comes first.
     */
    public static String closeSessionXml (String MsgNum, String imei, String login, String session) {

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // The session id is carried in an element named Session. The local variables reuse
            // opPwd names, but no password is sent in this request.
            Element root = doc.createElement("CloseSession");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);
            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);
            // Lang follows Session directly; this request has no other optional fields.
            addLangElement(doc, root);


            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml string " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Payment message with MsgType Confirm for a transaction identified by operating-day
     * number and transaction number. It carries ConfirmPhone and Email, which are always written,
     * then an optional CardMethod and an optional SignScan. CardMethod is skipped for null or
     * empty input, while SignScan is skipped only for null, so an empty scan string still yields
     * an empty SignScan element.
     */
    public static String confirmPaymentXml (String MsgNum, String session, String imei, String login, String operDayNum, String TransNum, String ConfirmPhone, String Email, String SignScan, String cardMethod) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // The root name Payment is shared with paymentXml and paymentManXml. Only MsgType
            // Confirm, instead of Request, tells this message apart.
            Element root = doc.createElement("Payment");
            root.setAttribute("MsgType", "Confirm");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element operDayEl = doc.createElement("OperDayNum");
            root.appendChild(operDayEl);
            Text operDayText = doc.createTextNode(operDayNum);
            operDayEl.appendChild(operDayText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            Element confirmPhoneEl = doc.createElement("ConfirmPhone");
            root.appendChild(confirmPhoneEl);
            Text confirmPhoneText = doc.createTextNode(ConfirmPhone);
            confirmPhoneEl.appendChild(confirmPhoneText);

            Element emailEl = doc.createElement("Email");
            root.appendChild(emailEl);
            Text emailText = doc.createTextNode(Email);
            emailEl.appendChild(emailText);

            // The empty-string test here matches the other CardMethod checks in this class, so ""
            // and null both leave the element out.
            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            // SignScan is placed after CardMethod and just before Lang; its text is copied exactly
            // as passed in.
            if (SignScan != null) {
                Element singScanEl = doc.createElement("SignScan");
                root.appendChild(singScanEl);
                Text singScanText = doc.createTextNode(SignScan);
                singScanEl.appendChild(singScanText);
            }
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml string " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Reversal message with MsgType Continue, identified like confirmPaymentXml by
     * operating day and transaction number. It has the same ConfirmPhone and Email fields, which
     * are always written, and an optional CardMethod, but no SignScan parameter at all.
     */
    public static String confirmCancelXml (String MsgNum, String session, String imei, String login, String operDayNum, String TransNum, String ConfirmPhone, String Email, String cardMethod) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // Same root name as reversalXml. MsgType Continue, instead of Request, is what
            // distinguishes this message.
            Element root = doc.createElement("Reversal");
            root.setAttribute("MsgType", "Continue");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element operDayEl = doc.createElement("OperDayNum");
            root.appendChild(operDayEl);
            Text operDayText = doc.createTextNode(operDayNum);
            operDayEl.appendChild(operDayText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            Element confirmPhoneEl = doc.createElement("ConfirmPhone");
            root.appendChild(confirmPhoneEl);
            Text confirmPhoneText = doc.createTextNode(ConfirmPhone);
            confirmPhoneEl.appendChild(confirmPhoneText);

            Element emailEl = doc.createElement("Email");
            root.appendChild(emailEl);
            Text emailText = doc.createTextNode(Email);
            emailEl.appendChild(emailText);

            // CardMethod is added only when it is non-null and non-empty, as in the payment
            // confirmation.
            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml reversal string " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the Register2 request from the device identifier, login and password. Then come
     * reader fields, each written only when non-null: ReaderKey, ReaderKeyChip, ReaderCount,
     * ReaderNumber and ReaderSN. After them come an OTP read from Config.registerOtp rather than
     * from a parameter, FWVersion when non-empty, and Lang. The log copy goes through maskSecrets
     * under the label register.
     */
    public static String registerXml (String MsgNum, String imei, String login, String password, String ReaderKey, String ReaderKeyChip, String ReaderCount, String readerNumber, String readerSn, String versionFW) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // Register2 is the only root name this builder uses. The request always carries OpPwd,
            // because password is written without a null check.
            Element root = doc.createElement("Register2");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("OpPwd");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(password);
            opPwdEl.appendChild(opPwdText);

            // Each reader field is independent: a null value drops only its own element. Passing
            // all five as null sends none of them, and the request still carries the credentials.
            if (ReaderKey != null) {
                Element readerKeyEl = doc.createElement("ReaderKey");
                root.appendChild(readerKeyEl);
                Text readerKeyText = doc.createTextNode(ReaderKey);
                readerKeyEl.appendChild(readerKeyText);
            }
            if (ReaderKeyChip != null) {
                Element readerKeyChipEl = doc.createElement("ReaderKeyChip");
                root.appendChild(readerKeyChipEl);
                Text readerKeyChipText = doc.createTextNode(ReaderKeyChip);
                readerKeyChipEl.appendChild(readerKeyChipText);
            }

            if (ReaderCount != null) {
                Element readerCountEl = doc.createElement("ReaderCount");
                root.appendChild(readerCountEl);
                Text readerCountText = doc.createTextNode(ReaderCount);
                readerCountEl.appendChild(readerCountText);
            }

            if (readerNumber != null) {
                Element readerNumberEl = doc.createElement("ReaderNumber");
                root.appendChild(readerNumberEl);
                Text readerNumberText = doc.createTextNode(readerNumber);
                readerNumberEl.appendChild(readerNumberText);
            }
            if (readerSn != null) {
                Element readerSnEl = doc.createElement("ReaderSN");
                root.appendChild(readerSnEl);
                Text readerSnText = doc.createTextNode(readerSn);
                readerSnEl.appendChild(readerSnText);
            }

            // The OTP comes from shared state, not from an argument. It is sent whenever
            // Config.registerOtp is non-null, so whatever value was last stored there is used
            // until that field is cleared.
            if (Config.registerOtp != null) {
                Element otpEl = doc.createElement("OTP");
                root.appendChild(otpEl);
                Text otpText = doc.createTextNode(Config.registerOtp);
                otpEl.appendChild(otpText);
            }

            // FWVersion uses a stricter test than the reader fields above: an empty string drops
            // it as well as null.
            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }

            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "register " + maskSecrets(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Builds the PwdChange request, authenticated by login and session id rather than by password,
     * carrying OldPwd and NewPwd. Both password elements match maskSecrets' pattern, so the log
     * shows them starred. The log label reuses the word register.
     */
    public static String changePwdXml (String MsgNum, String imei, String login, String session, String old_password, String new_password) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("PwdChange");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            // The local names come from the reader-key code, but the elements written here are
            // OldPwd and NewPwd, in that order.
            Element readerKeyEl = doc.createElement("OldPwd");
            root.appendChild(readerKeyEl);
            Text readerKeyText = doc.createTextNode(old_password);
            readerKeyEl.appendChild(readerKeyText);

            Element readerCountEl = doc.createElement("NewPwd");
            root.appendChild(readerCountEl);
            Text readerCountText = doc.createTextNode(new_password);
            readerCountEl.appendChild(readerCountText);

            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "register " + maskSecrets(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the GetReaderKeys request for one reader number within the current session, followed
     * by Lang. Every field, including readerNumber, is written without a null check.
     */
    public static String getReaderKeys(String MsgNum, String imei, String login, String session, String readerNumber) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetReaderKeys");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            // The reader number is the only field beyond the login and session identification in
            // this request.
            Element readerNumberEl = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberEl);
            Text readerNumberText = doc.createTextNode(readerNumber);
            readerNumberEl.appendChild(readerNumberText);
            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "getReaderKeys =  " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the card Payment request. Most card fields are always present as elements and simply
     * left without text when their value is missing: TrackData, KSN, PAN, TransPhoneTime,
     * TransGeoCoord, LastSuccessTrans, Contract, CardHolderName, ScreenHolderName, ExpDate and
     * ReaderNumber. TLV, PinData, FALLBACK, CodeVal, FWVersion, SyncMode, CardMethod and NFC_CVMR
     * are added only when their conditions hold. The method reads Config.readerNumber,
     * Config.controller, Config.emvChipFallback and Config.currency, and Config.currency must be
     * non-null because getCode is called on it directly.
     */
    public static String paymentXml(String MsgNum, String imei, String login, String session,
                                    String OperDayNum, String TransNum, String TransAmount,
                                    String TrackData, String TrackLen, String KSN,
                                    String PAN, String TransPhoneTime, String TransGeoCoord,
                                    String LastSuccessTrans, String CardholderName, String screenHolderName,
                                    String expDate, String ContractNum, String tlv, String pinData, String versionFW,
                                    String syncMode, String cardMethod, String nfcCvmr) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Payment");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element dayNumEl = doc.createElement("OperDayNum");
            root.appendChild(dayNumEl);
            Text noneText = doc.createTextNode(OperDayNum);
            dayNumEl.appendChild(noneText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            Element transAmountEl = doc.createElement("TransAmount");
            root.appendChild(transAmountEl);
            Text transAmountText = doc.createTextNode(TransAmount);
            transAmountEl.appendChild(transAmountText);

            // The TrackData element is always appended, and its text is added only when there is
            // track data. This keeps the element's position fixed whether or not a track was read.
            Element trackDataEl = doc.createElement("TrackData");
            root.appendChild(trackDataEl);
            if (TrackData != null) {
                Text trackDataTxt = doc.createTextNode(TrackData);
                trackDataEl.appendChild(trackDataTxt);
            }

            // TrackLen falls back in three steps. An explicit TrackLen wins; otherwise it is half
            // the TrackData length, counting two characters per byte, so 74 characters give "37";
            // with no track data at all it is "0". Integer division rounds down, so 75 characters
            // also give "37".
            Element trackLenEl = doc.createElement("TrackLen");
            root.appendChild(trackLenEl);
            if (TrackLen != null) {
                Text trackLenTxt = doc.createTextNode(TrackLen);
                trackLenEl.appendChild(trackLenTxt);
            } else {
                if (TrackData != null) {
                    Text trackLenTxt = doc.createTextNode(Integer.toString(TrackData.length() / 2));

                    trackLenEl.appendChild(trackLenTxt);
                } else {
                    Text trackLenTxt = doc.createTextNode("0");

                    trackLenEl.appendChild(trackLenTxt);
                }
            }

            Element KSNEl = doc.createElement("KSN");
            root.appendChild(KSNEl);
            if (KSN != null) {
                Text KSNText = doc.createTextNode(KSN);
                KSNEl.appendChild(KSNText);
            }

            Element panEl = doc.createElement("PAN");
            root.appendChild(panEl);
            if (PAN != null) {
                Text panText = doc.createTextNode(PAN);
                panEl.appendChild(panText);
            }


            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            if (TransPhoneTime != null) {
                Text transPhoneTimeText = doc.createTextNode(TransPhoneTime);
                transPhoneTimeEl.appendChild(transPhoneTimeText);
            }


            Element transGeoCoordEl = doc.createElement("TransGeoCoord");
            root.appendChild(transGeoCoordEl);
            if (TransGeoCoord != null) {
                Text transGeoCoordText = doc.createTextNode(TransGeoCoord);
                transGeoCoordEl.appendChild(transGeoCoordText);
            }

            // LastSuccessTrans and Contract follow the same pattern as TrackData: the element is
            // always added, and its text only for a non-null value.
            Element lastSuccessTrans = doc.createElement("LastSuccessTrans");
            root.appendChild(lastSuccessTrans);
            if (LastSuccessTrans != null) {
                Text lastSuccessTransText = doc.createTextNode(LastSuccessTrans);
                lastSuccessTrans.appendChild(lastSuccessTransText);
            }


            Element contractEl = doc.createElement("Contract");
            root.appendChild(contractEl);
            if (ContractNum != null) {
                Text contractText = doc.createTextNode(ContractNum);
                contractEl.appendChild(contractText);
            }


            // The name elements are always written, but their text is added only for a non-empty
            // string, so null and "" both give an element with no text.
            Element cardNameEl = doc.createElement("CardHolderName");
            root.appendChild(cardNameEl);
            if (!(CardholderName == null || CardholderName.length() <= 0)) {
                Text CardholderNameText = doc.createTextNode(CardholderName);
                cardNameEl.appendChild(CardholderNameText);
            }
            Element screenNameEl = doc.createElement("ScreenHolderName");
            root.appendChild(screenNameEl);
            if (!(screenHolderName == null || screenHolderName.length() <= 0)) {
                Text CardholderNameText = doc.createTextNode(screenHolderName);
                screenNameEl.appendChild(CardholderNameText);
            }


            Element expDateEl = doc.createElement("ExpDate");
            root.appendChild(expDateEl);
            if (expDate != null) {
                Text expDateText = doc.createTextNode(expDate);
                expDateEl.appendChild(expDateText);
            }

            // The GMT offset comes from Util.gmtOffset() each time a request is built, instead of
            // being passed in by the caller.
            Element gmtEl = doc.createElement("GMT");
            root.appendChild(gmtEl);

            Text gmtText = doc.createTextNode(Util.gmtOffset());
            gmtEl.appendChild(gmtText);

            // TLV is left out entirely for null, but written with empty text for "". PinData below
            // is stricter and needs at least one character.
            if (tlv != null) {
                Element tlvEl = doc.createElement("TLV");
                root.appendChild(tlvEl);
                Text tlvText = doc.createTextNode(tlv);
                tlvEl.appendChild(tlvText);
            }

            // PinData must be non-null and non-empty before the element is created, so a reader
            // that returned no PIN block adds nothing here.
            if (pinData != null && pinData.length() > 0) {
                Element pinDataEl = doc.createElement("PinData");
                root.appendChild(pinDataEl);
                Text pinDataText = doc.createTextNode(pinData);
                pinDataEl.appendChild(pinDataText);
            }

            // The reader number is taken from Config.readerNumber, not from a parameter. The
            // element is always present and stays empty while Config holds null.
            Element readerNumberEl = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberEl);
            if (Config.readerNumber != null) {
                Text readerNumberText = doc.createTextNode(Config.readerNumber);
                readerNumberEl.appendChild(readerNumberText);
            }
            // FALLBACK appears whenever there is no controller, the controller has no prototype,
            // or the prototype is not of the controller type tested here. For that controller type
            // the element is left out whatever Config.emvChipFallback holds. When it is present,
            // its text is "true" or "false".
            if (Config.controller == null || Config.controller.controllerPrototype == null ||
                    !(Config.controller.controllerPrototype instanceof ControllerEmvRoam750)) {
                Element emvChipFallbackEl = doc.createElement("FALLBACK");
                root.appendChild(emvChipFallbackEl);
                if (Config.emvChipFallback) {
                    Text emvChipFallbackText = doc.createTextNode("true");
                    emvChipFallbackEl.appendChild(emvChipFallbackText);
                } else {
                    Text emvChipFallbackText = doc.createTextNode("false");
                    emvChipFallbackEl.appendChild(emvChipFallbackText);
                }
            }

            // CodeVal comes from Config.currency. parseXml's Valuta branch pads codes to four
            // characters, and here a four-character code loses its first character, so "0123" is
            // sent as "123". Codes of any other length pass through unchanged, and a null code
            // drops the element.
            String codeVal = Config.currency.getCode();
            if (codeVal != null) {
                if (codeVal.length() == 4) {
                    codeVal = codeVal.substring(1, codeVal.length());
                }
                Element codeValEl = doc.createElement("CodeVal");
                root.appendChild(codeValEl);
                Text codeValText = doc.createTextNode(codeVal);
                codeValEl.appendChild(codeValText);
            }

            // FWVersion, SyncMode, CardMethod and NFC_CVMR each appear only for a non-empty value,
            // always in this order after CodeVal and before Lang.
            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }


            if (syncMode != null && !"".equals(syncMode)) {
                Element syncModeEl = doc.createElement("SyncMode");
                root.appendChild(syncModeEl);
                Text syncModeText = doc.createTextNode(syncMode);
                syncModeEl.appendChild(syncModeText);
            }


            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            if (nfcCvmr != null && !"".equals(nfcCvmr)) {
                Element nfcCvmrEl = doc.createElement("NFC_CVMR");
                root.appendChild(nfcCvmrEl);
                Text cardMethodText = doc.createTextNode(nfcCvmr);
                nfcCvmrEl.appendChild(cardMethodText);
            }

            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "payment " + maskCardData(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds the PaymentFinal request for the payment identified by operating day and transaction
     * number. It carries TransPhoneTime (an empty element when null), the GMT offset, an optional
     * TLV, an optional CardMethod and Lang. It has no amount or card-number fields.
     */
    public static String paymentFinalXml(String MsgNum, String imei, String login, String session, String OperDayNum, String TransNum,
                                         String TransPhoneTime, String tlv, String cardMethod) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("PaymentFinal");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element dayNumEl = doc.createElement("OperDayNum");
            root.appendChild(dayNumEl);
            Text noneText = doc.createTextNode(OperDayNum);
            dayNumEl.appendChild(noneText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            // The TransPhoneTime element is always written; only its text depends on the argument
            // being non-null.
            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            if (TransPhoneTime != null) {
                Text transPhoneTimeText = doc.createTextNode(TransPhoneTime);
                transPhoneTimeEl.appendChild(transPhoneTimeText);
            }

            Element gmtEl = doc.createElement("GMT");
            root.appendChild(gmtEl);

            Text gmtText = doc.createTextNode(Util.gmtOffset());
            gmtEl.appendChild(gmtText);

            // TLV here follows paymentXml's rule: null leaves the element out, and an empty string
            // gives an empty element.
            if (tlv != null) {
                Element tlvEl = doc.createElement("TLV");
                root.appendChild(tlvEl);
                Text tlvText = doc.createTextNode(tlv);
                tlvEl.appendChild(tlvText);
            }

            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "payment " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Variant Payment request for callers that supply every card field directly. Compared with
     * paymentXml, KSN, PAN, TransPhoneTime, TransGeoCoord, LastSuccessTrans, ExpDate,
     * CardHolderName and Contract get their text without null checks. There is no TLV, PinData,
     * ReaderNumber, CodeVal or GMT, and ExpDate comes before CardHolderName and Contract.
     */
    public static String paymentManXml(String MsgNum, String imei, String login, String session
            , String OperDayNum, String TransNum, String TransAmount,
                                       String TrackData, String TrackLen, String KSN,
                                       String PAN, String TransPhoneTime, String TransGeoCoord,
                                       String LastSuccessTrans, String ExpDate, String CardholderName,
                                       String ContractNum, String versionFW) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Payment");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element dayNumEl = doc.createElement("OperDayNum");
            root.appendChild(dayNumEl);
            Text noneText = doc.createTextNode(OperDayNum);
            dayNumEl.appendChild(noneText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            Element transAmountEl = doc.createElement("TransAmount");
            root.appendChild(transAmountEl);
            Text transAmountText = doc.createTextNode(TransAmount);
            transAmountEl.appendChild(transAmountText);

            Element trackDataEl = doc.createElement("TrackData");
            root.appendChild(trackDataEl);
            if (TrackData != null) {
                Text trackDataTxt = doc.createTextNode(TrackData);
                trackDataEl.appendChild(trackDataTxt);
            }

            // TrackLen uses the explicit value, or else half the TrackData length, as in
            // paymentXml. When neither is given, the element stays empty instead of holding "0".
            Element trackLenEl = doc.createElement("TrackLen");
            root.appendChild(trackLenEl);
            if (TrackLen != null) {
                Text trackLenTxt = doc.createTextNode(TrackLen);
                trackLenEl.appendChild(trackLenTxt);
            } else {
                if (TrackData != null) {
                    Text trackLenTxt = doc.createTextNode(Integer.toString(TrackData.length() / 2));
                    trackLenEl.appendChild(trackLenTxt);
                }
            }

            // From here on, each field is passed straight to createTextNode with no null test,
            // unlike the matching fields in paymentXml.
            Element KSNEl = doc.createElement("KSN");
            root.appendChild(KSNEl);

            Text KSNText = doc.createTextNode(KSN);
            KSNEl.appendChild(KSNText);

            Element panEl = doc.createElement("PAN");
            root.appendChild(panEl);
            Text panText = doc.createTextNode(PAN);
            panEl.appendChild(panText);


            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(TransPhoneTime);
            transPhoneTimeEl.appendChild(transPhoneTimeText);


            Element transGeoCoordEl = doc.createElement("TransGeoCoord");
            root.appendChild(transGeoCoordEl);
            Text transGeoCoordText = doc.createTextNode(TransGeoCoord);
            transGeoCoordEl.appendChild(transGeoCoordText);

            Element lastSuccessTrans = doc.createElement("LastSuccessTrans");
            root.appendChild(lastSuccessTrans);
            Text lastSuccessTransText = doc.createTextNode(LastSuccessTrans);
            lastSuccessTrans.appendChild(lastSuccessTransText);

            Element expDateElem = doc.createElement("ExpDate");
            root.appendChild(expDateElem);
            Text expDate = doc.createTextNode(ExpDate);
            expDateElem.appendChild(expDate);

            Element cardNameEl = doc.createElement("CardHolderName");
            root.appendChild(cardNameEl);

            Text CardholderNameText = doc.createTextNode(CardholderName);
            cardNameEl.appendChild(CardholderNameText);

            Element contractEl = doc.createElement("Contract");
            root.appendChild(contractEl);
            Text contractText = doc.createTextNode(ContractNum);
            contractEl.appendChild(contractText);

            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }

            // Only a set fallback flag produces FALLBACK here, and its text is always "true". A
            // clear flag sends no element, whereas paymentXml writes "false" in that case.
            if (Config.emvChipFallback) {
                Element emvChipFallbackEl = doc.createElement("FALLBACK");
                root.appendChild(emvChipFallbackEl);
                Text emvChipFallbackText = doc.createTextNode("true");
                emvChipFallbackEl.appendChild(emvChipFallbackText);
            }
            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "payment " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";


    }

    /**
     * Builds a Reversal request. The identifiers, amount and phone time are always written. PAN,
     * ExpDate, TrackData, TrackLen, KSN, TransGeoCoord, Auto, CodeVal and CardMethod are each
     * written only when supplied. TrackLen is sent only as given and is never derived from
     * trackData. The log copy goes through maskCardData under the tag return.
     */
    public static String reversalXml(String MsgNum, String imei, String login, String session, String opdaynum, String transnum, String transamount, String transphonetime, String pan, String expDate,
                                     String trackData,
                                     String trackLen,
                                     String ksn, String locString, String codeVal, String autoReversal, String cardMethod) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Reversal");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);
            Element opDayNumEl = doc.createElement("OperDayNum");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(opdaynum);
            opDayNumEl.appendChild(opDayNumElText);

            // The transaction number is logged on its own before it is written, which makes it
            // visible in the log even if a later step throws.
            CustomLog.d("ekv", "transnum " + transnum);
            Element trNumElem = doc.createElement("TransNum");
            root.appendChild(trNumElem);
            Text trNumElemText = doc.createTextNode(transnum);
            trNumElem.appendChild(trNumElemText);

            Element transAmountEl = doc.createElement("TransAmount");
            root.appendChild(transAmountEl);
            Text transAmountElText = doc.createTextNode(transamount);
            transAmountEl.appendChild(transAmountElText);

            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transphonetime);
            transPhoneTimeEl.appendChild(transPhoneTimeText);
            // A PAN of exactly four characters gets an asterisk in front, so "1234" becomes
            // "*1234". Any other length, including a longer masked number, is sent unchanged.
            if (pan != null) {
                if (pan.length() == 4) {
                    pan = "*" + pan;
                }
                Element panEl = doc.createElement("PAN");
                root.appendChild(panEl);
                Text panText = doc.createTextNode(pan);
                panEl.appendChild(panText);
            }

            if (expDate != null) {
                Element expDateElement = doc.createElement("ExpDate");
                root.appendChild(expDateElement);
                Text expDateElementText = doc.createTextNode(expDate);
                expDateElement.appendChild(expDateElementText);
            }

            if (trackData != null) {
                Element trackDataElement = doc.createElement("TrackData");
                root.appendChild(trackDataElement);
                Text trackDataElementText = doc.createTextNode(trackData);
                trackDataElement.appendChild(trackDataElementText);
            }

            if (trackLen != null) {
                Element trackLenElement = doc.createElement("TrackLen");
                root.appendChild(trackLenElement);
                Text trackLenElementText = doc.createTextNode(trackLen);
                trackLenElement.appendChild(trackLenElementText);
            }

            if (ksn != null) {
                Element ksnElement = doc.createElement("KSN");
                root.appendChild(ksnElement);
                Text ksnElementText = doc.createTextNode(ksn);
                ksnElement.appendChild(ksnElementText);
            }

            if (locString != null) {
                Element transGeoCoordElement = doc.createElement("TransGeoCoord");
                root.appendChild(transGeoCoordElement);
                Text transGeoCoordElementText = doc.createTextNode(locString);
                transGeoCoordElement.appendChild(transGeoCoordElementText);
            }

            // autoReversal is copied as given into an element named Auto; null leaves the element
            // out.
            if (autoReversal != null) {
                Element transautoReversal = doc.createElement("Auto");
                root.appendChild(transautoReversal);
                Text transautoReversalText = doc.createTextNode(autoReversal);
                transautoReversal.appendChild(transautoReversalText);
            }
            // Same four-to-three trim as paymentXml, but applied to the codeVal argument instead
            // of Config.currency. For example, "0123" is sent as "123", while "12" is sent as
            // "12".
            if (codeVal != null) {
                if (codeVal.length() == 4) {
                    codeVal = codeVal.substring(1, codeVal.length());
                }
                Element codeValElement = doc.createElement("CodeVal");
                root.appendChild(codeValElement);
                Text codeValText = doc.createTextNode(codeVal);
                codeValElement.appendChild(codeValText);
            }

            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "reverse xml " + maskCardData(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Return message with MsgType Retrieval, keyed by PAN, a cash flag, an optional date,
     * the phone time and the transaction number. The PAN element is always present, and a
     * four-character PAN gets the same asterisk prefix as in reversalXml. The cash flag is written
     * as "true" or "false".
     */
    public static String returnXml(boolean cash, String MsgNum, String imei, String login, String session, String pan, String transphonetime, String TransNum, String dateCash) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Return");
            root.setAttribute("MsgType", "Retrieval");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            // The null check comes before the length check, so a null pan skips the prefix and
            // goes straight to createTextNode.
            if (pan != null && pan.length() == 4) {
                pan = "*" + pan;
            }
            Element opDayNumEl = doc.createElement("PAN");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(pan);
            opDayNumEl.appendChild(opDayNumElText);

            // The boolean is rendered by String.valueOf, which gives exactly "true" or "false".
            Element cashopDayNumEl = doc.createElement("Cash");
            root.appendChild(cashopDayNumEl);
            Text cashdayNumElText = doc.createTextNode(String.valueOf(cash));
            cashopDayNumEl.appendChild(cashdayNumElText);
            // Date appears only for a non-null dateCash. It is placed between Cash and
            // TransPhoneTime, and String.valueOf leaves the string unchanged.
            if (dateCash != null) {
                Element dateCashNumEl = doc.createElement("Date");
                root.appendChild(dateCashNumEl);
                Text dateCashNumElText = doc.createTextNode(String.valueOf(dateCash));
                dateCashNumEl.appendChild(dateCashNumElText);
            }
            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transphonetime);
            transPhoneTimeEl.appendChild(transPhoneTimeText);

            Element trNumElement = doc.createElement("TransNum");
            root.appendChild(trNumElement);
            Text trNumElementText = doc.createTextNode(TransNum);
            trNumElement.appendChild(trNumElementText);
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "return xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a ReturnCash request against an original transaction identified by OrigOperDayNum and
     * OrigTransNum, with the new operating day and transaction number, coordinates, amount and
     * LastSuccessTrans. Cash is always "true". CodeVal gets the four-to-three trim, and Rgid is
     * added when non-null. No card elements are written into this document.
     */
    public static String returnTransXmlCash(String MsgNum, String imei, String login, String session, String operdaynum
            , String transnum,
                                            String cardnumber, String origopday, String origtrnum, String transamount,
                                            String TransPhoneTime, String TransGeoCoord, String LastSuccessTrans, String codeVal, String rgid

    ) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("ReturnCash");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);
            // In this request TransPhoneTime is written before OperDayNum, the reverse of the card
            // payment builders.
            Element transPhoneTime1El = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTime1El);
            Text transPhoneTime1Text = doc.createTextNode(TransPhoneTime);
            transPhoneTime1El.appendChild(transPhoneTime1Text);

            Element opDayNumEl = doc.createElement("OperDayNum");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(operdaynum);
            opDayNumEl.appendChild(opDayNumElText);


            Element transPhoneTimeEl = doc.createElement("TransNum");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transnum);
            transPhoneTimeEl.appendChild(transPhoneTimeText);


            Element origOpDayEl = doc.createElement("OrigOperDayNum");
            root.appendChild(origOpDayEl);
            Text origOpDayText = doc.createTextNode(origopday);
            origOpDayEl.appendChild(origOpDayText);

            Element origTransNumEl = doc.createElement("OrigTransNum");
            root.appendChild(origTransNumEl);
            Text origTransNumText = doc.createTextNode(origtrnum);
            origTransNumEl.appendChild(origTransNumText);

            Element transGeoCoordEl = doc.createElement("TransGeoCoord");
            root.appendChild(transGeoCoordEl);
            Text transGeoCoordText = doc.createTextNode(TransGeoCoord);
            transGeoCoordEl.appendChild(transGeoCoordText);

            Element tramountEl = doc.createElement("TransAmount");
            root.appendChild(tramountEl);
            Text tramountText = doc.createTextNode(transamount);
            tramountEl.appendChild(tramountText);

            Element lastSuccessTransEl = doc.createElement("LastSuccessTrans");
            root.appendChild(lastSuccessTransEl);
            Text lastSuccessTransText = doc.createTextNode(LastSuccessTrans);
            lastSuccessTransEl.appendChild(lastSuccessTransText);

            // Cash is the fixed literal "true" here. The card return in returnTransXml sends no
            // Cash element at all.
            Element cashconfPhoneEl = doc.createElement("Cash");
            root.appendChild(cashconfPhoneEl);
            Text cashconfPhoneText = doc.createTextNode("true");
            cashconfPhoneEl.appendChild(cashconfPhoneText);

            // Same trim as reversalXml: a four-character code loses its first character, and a
            // null code drops CodeVal.
            if (codeVal != null) {
                if (codeVal.length() == 4) {
                    codeVal = codeVal.substring(1, codeVal.length());
                }
                Element codeValElement = doc.createElement("CodeVal");
                root.appendChild(codeValElement);
                Text codeValText = doc.createTextNode(codeVal);
                codeValElement.appendChild(codeValText);
            }

            // Rgid is passed through as given when present, and placed after CodeVal and before
            // Lang.
            if (rgid != null) {
                Element rgidElement = doc.createElement("Rgid");
                root.appendChild(rgidElement);
                Text rgidElementText = doc.createTextNode(rgid);
                rgidElement.appendChild(rgidElementText);
            }
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "return xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a card Return request against an original transaction. Unlike paymentXml, TrackData,
     * TrackLen, ReaderNumber and TLV are always present as elements (empty when their value is
     * missing), while PAN, ExpDate and KSN are left out when null. TrackLen is sent only as given
     * and never derived. PinData and CardHolderName need a non-empty value, CodeVal gets the
     * four-to-three trim, and the log copy goes through maskCardData.
     */
    public static String returnTransXml(String MsgNum, String imei, String login, String session, String operdaynum
            , String transnum,
                                        String cardnumber, String origopday, String origtrnum, String transamount,
                                        String TransPhoneTime, String TransGeoCoord, String LastSuccessTrans,
                                        String pan,
                                        String expDate,
                                        String trackData,
                                        String trackLen,
                                        String ksn, String tlv, String codeVal, String rgid, String versionFW,
                                        String syncMode, String cardMethod, String pinData, String cardHolderName
    ) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Return");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);
            Element transPhoneTime1El = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTime1El);
            Text transPhoneTime1Text = doc.createTextNode(TransPhoneTime);
            transPhoneTime1El.appendChild(transPhoneTime1Text);

            Element opDayNumEl = doc.createElement("OperDayNum");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(operdaynum);
            opDayNumEl.appendChild(opDayNumElText);


            Element transPhoneTimeEl = doc.createElement("TransNum");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transnum);
            transPhoneTimeEl.appendChild(transPhoneTimeText);


            Element origOpDayEl = doc.createElement("OrigOperDayNum");
            root.appendChild(origOpDayEl);
            Text origOpDayText = doc.createTextNode(origopday);
            origOpDayEl.appendChild(origOpDayText);

            Element origTransNumEl = doc.createElement("OrigTransNum");
            root.appendChild(origTransNumEl);
            Text origTransNumText = doc.createTextNode(origtrnum);
            origTransNumEl.appendChild(origTransNumText);

            Element transGeoCoordEl = doc.createElement("TransGeoCoord");
            root.appendChild(transGeoCoordEl);
            Text transGeoCoordText = doc.createTextNode(TransGeoCoord);
            transGeoCoordEl.appendChild(transGeoCoordText);

            Element tramountEl = doc.createElement("TransAmount");
            root.appendChild(tramountEl);
            Text tramountText = doc.createTextNode(transamount);
            tramountEl.appendChild(tramountText);

            Element lastSuccessTransEl = doc.createElement("LastSuccessTrans");
            root.appendChild(lastSuccessTransEl);
            Text lastSuccessTransText = doc.createTextNode(LastSuccessTrans);
            lastSuccessTransEl.appendChild(lastSuccessTransText);

            //PinData
            if (pinData != null && pinData.length() > 0) {
                Element pinDataEl = doc.createElement("PinData");
                root.appendChild(pinDataEl);
                Text pinDataText = doc.createTextNode(pinData);
                pinDataEl.appendChild(pinDataText);
            }


            if (pan != null) {
                Element panEl = doc.createElement("PAN");
                root.appendChild(panEl);
                Text panText = doc.createTextNode(pan);
                panEl.appendChild(panText);
            }

            if (expDate != null) {
                Element expDateElement = doc.createElement("ExpDate");
                root.appendChild(expDateElement);
                Text expDateElementText = doc.createTextNode(expDate);
                expDateElement.appendChild(expDateElementText);
            }

            // TrackData and TrackLen always appear, even for a chip-only return, so their
            // positions stay fixed. Their text is present only when the values are non-null.
            Element trackDataElement = doc.createElement("TrackData");
            root.appendChild(trackDataElement);
            if (trackData != null) {
                Text trackDataElementText = doc.createTextNode(trackData);
                trackDataElement.appendChild(trackDataElementText);
            }

            Element trackLenElement = doc.createElement("TrackLen");
            root.appendChild(trackLenElement);
            if (trackLen != null) {
                Text trackLenElementText = doc.createTextNode(trackLen);
                trackLenElement.appendChild(trackLenElementText);
            }

            // KSN is omitted entirely when null here, whereas paymentXml writes an empty KSN
            // element in that case.
            if (ksn != null) {
                Element ksnElement = doc.createElement("KSN");
                root.appendChild(ksnElement);
                Text ksnElementText = doc.createTextNode(ksn);
                ksnElement.appendChild(ksnElementText);
            }

            // The reader number again comes from Config rather than from an argument, so it
            // reflects whatever reader Config holds when the return is built.
            Element readerNumberElement = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberElement);
            if (Config.readerNumber != null) {
                Text readerNumberElementText = doc.createTextNode(Config.readerNumber);
                readerNumberElement.appendChild(readerNumberElementText);
            }

            Element tlvElement = doc.createElement("TLV");
            root.appendChild(tlvElement);
            if (tlv != null) {
                Text tlvElementText = doc.createTextNode(tlv);
                tlvElement.appendChild(tlvElementText);
            }

            // Same four-to-three trim: "0123" is sent as "123".
            if (codeVal != null) {
                if (codeVal.length() == 4) {
                    codeVal = codeVal.substring(1, codeVal.length());
                }
                Element codeValElement = doc.createElement("CodeVal");
                root.appendChild(codeValElement);
                Text codeValText = doc.createTextNode(codeVal);
                codeValElement.appendChild(codeValText);
            }

            if (rgid != null) {
                Element rgidElement = doc.createElement("Rgid");
                root.appendChild(rgidElement);
                Text rgidElementText = doc.createTextNode(rgid);
                rgidElement.appendChild(rgidElementText);
            }

            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }

            if (syncMode != null && !"".equals(syncMode)) {
                Element syncModeEl = doc.createElement("SyncMode");
                root.appendChild(syncModeEl);
                Text syncModeText = doc.createTextNode(syncMode);
                syncModeEl.appendChild(syncModeText);
            }

            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            // CardHolderName is created only for a non-empty name and sits last before Lang,
            // unlike paymentXml, where the element is always present.
            if (cardHolderName != null && cardHolderName.length() > 0) {
                Element cardNameEl = doc.createElement("CardHolderName");
                root.appendChild(cardNameEl);

                Text CardholderNameText = doc.createTextNode(cardHolderName);
                cardNameEl.appendChild(CardholderNameText);
            }
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "return xml " + maskCardData(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Builds a Reconciliation message with MsgType PrimNotification listing every stored
     * transaction. It reads all transactions from the shared DatabaseManager, then writes one Trn
     * element per transaction under Trans. Each Trn holds a "||"-separated line of transaction
     * number, normalised type code, amount without its decimal point, markers for signature scan,
     * email and phone, and a print flag. The database is read only when AcquiringApplication.app
     * is set.
     */
    public static String reconciliationPerm(String MsgNum, String session, String imei, String login, String operDayNum, String TransNum, String transPhoneTime) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Reconciliation");
            root.setAttribute("MsgType", "PrimNotification");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);
            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);
            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);
            Element dayNumEl = doc.createElement("OperDayNum");
            root.appendChild(dayNumEl);
            Text noneText = doc.createTextNode(operDayNum);
            dayNumEl.appendChild(noneText);
            Element trNumEl = doc.createElement("TransNum");
            root.appendChild(trNumEl);
            Text noneText1 = doc.createTextNode(TransNum);
            trNumEl.appendChild(noneText1);
            Element trPTEl = doc.createElement("TransPhoneTime");
            root.appendChild(trPTEl);
            Text transphoneTimeText = doc.createTextNode(transPhoneTime);
            trPTEl.appendChild(transphoneTimeText);
            // The Trans container is appended before the loop fills it, so the transaction list
            // comes after TransPhoneTime and before Lang in the output.
            Element transRoot = doc.createElement("Trans");
            root.appendChild(transRoot);
            ArrayList<Transaction> transactions = null;
            if (AcquiringApplication.app != null) {
                // Open and close bracket the read, so the database is released before any XML is
                // built. getAllTransactions is called on the same singleton between them.
                DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
                transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
                DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
            }
            for (Transaction x : transactions) {
                Element trn = doc.createElement("Trn");
                transRoot.appendChild(trn);
                String transstr = x.getTransNum();
                int TP = x.getType();
                // Type codes are normalised before sending. A failed transaction of type 1 or 6 is
                // reported as 3, and a failed type 2 as 4. After that, type 5 and a successful
                // type 6 become 1. A failed type 6 stays 3, because the first step already changed
                // it, and every other code passes through unchanged.
                if (!x.isSuccessful()) {
                    if (TP == 1 || TP == 6) {
                        TP = 3;
                    }  //отмена
                    if (TP == 2) {
                        TP = 4;
                    }  //возврат
                }

                if (TP == 5 || (TP == 6 && x.isSuccessful())) {
                    TP = 1;
                }

                // Example: a successful type-5 transaction numbered 17, with amount "12.50", no
                // signature path, a non-empty email, no phone and print flag 1, gives
                // "17||1||1250||||ML||||1". Every "." is removed, so "12.5" would give "125"
                // rather than "1250".
                transstr += "||" + TP;
                transstr += "||" + x.getAmount().replace(".", "");
                // Each empty field still adds a bare "||", so every marker keeps a fixed position
                // in the line. SC, ML and PH mark a present signature path, email and phone.
                if (x.getSignPath().equals("")) transstr += "||";
                else
                    transstr += "||SC";

                if (x.getSignEmail().length() == 0) transstr += "||";
                else
                    transstr += "||ML";

                if (x.getSignPhone().length() == 0) transstr += "||";
                else
                    transstr += "||PH";

                // The print flag is "1" only when getPrint() equals 1; any other value sends "0".
                if (x.getPrint() == 1) transstr += "||1";
                else
                    transstr += "||0";

                Text node = doc.createTextNode(transstr);

                trn.appendChild(node);
            }
            addLangElement(doc, root);
            TransformerFactory transfac = TransformerFactory.newInstance();
            javax.xml.transform.Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml string reconc " + xmlString);// print XML to log
            return xmlString;
        } catch (ParserConfigurationException p) {
            p.printStackTrace();
        } catch (TransformerConfigurationException t) {
            t.printStackTrace();
        } catch (TransformerException t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a Return message with MsgType Confirm, with the same field order as
     * confirmPaymentXml: identifiers, ConfirmPhone, Email and an optional CardMethod. The
     * difference is that SignScan is always written here, with its text taken directly from the
     * argument without a null check.
     */
    public static String confirmReturnXml(String MsgNum, String session, String imei, String login, String operDayNum, String TransNum, String ConfirmPhone, String Email, String SignScan, String cardMethod) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Return");
            root.setAttribute("MsgType", "Confirm");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);


            Element operDayEl = doc.createElement("OperDayNum");
            root.appendChild(operDayEl);
            Text operDayText = doc.createTextNode(operDayNum);
            operDayEl.appendChild(operDayText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(TransNum);
            transNumEl.appendChild(transNumText);

            Element confirmPhoneEl = doc.createElement("ConfirmPhone");
            root.appendChild(confirmPhoneEl);
            Text confirmPhoneText = doc.createTextNode(ConfirmPhone);
            confirmPhoneEl.appendChild(confirmPhoneText);

            Element emailEl = doc.createElement("Email");
            root.appendChild(emailEl);
            Text emailText = doc.createTextNode(Email);
            emailEl.appendChild(emailText);

            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            // SignScan comes after CardMethod and directly before Lang, matching the order used in
            // the payment confirmation.
            Element singScanEl = doc.createElement("SignScan");
            root.appendChild(singScanEl);
            Text singScanText = doc.createTextNode(SignScan);
            singScanEl.appendChild(singScanText);
            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml string " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Reconciliation message with MsgType DetailNotification describing one transaction
     * in full. It carries the PAN (taken from cardnumber), the original transaction number, the
     * amount, track data with a derived TrackLen, KSN, expiry date, cardholder name, a time value,
     * coordinates and the contact fields. Only trackData is null-checked; the other strings go
     * straight to createTextNode.
     */
    public static String reconOrigTrans(String MsgNum, String imei, String login, String session, String operdaynum
            , String transnum,
                                        String cardnumber, String expDate, String origopday, String origtrnum, String transamount
            , String cardholderName, String email, String TransPhoneTime, String TransGeoCoord, String LastSuccessTrans,
                                        String trackData,
                                        String KSN,
                                        String Phone, String SignScan

    ) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Reconciliation");
            root.setAttribute("MsgType", "DetailNotification");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);


            Element opDayNumEl = doc.createElement("OperDayNum");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(operdaynum);
            opDayNumEl.appendChild(opDayNumElText);


            Element transPhoneTimeEl = doc.createElement("TransNum");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transnum);
            transPhoneTimeEl.appendChild(transPhoneTimeText);

            Element panElem = doc.createElement("PAN");
            root.appendChild(panElem);
            Text panElemt = doc.createTextNode(cardnumber);
            panElem.appendChild(panElemt);

            Element origTransNumEl = doc.createElement("OrigTransNum");
            root.appendChild(origTransNumEl);
            Text origTransNumText = doc.createTextNode(origtrnum);
            origTransNumEl.appendChild(origTransNumText);

            Element tramountEl = doc.createElement("TransAmount");
            root.appendChild(tramountEl);
            Text tramountText = doc.createTextNode(transamount);
            tramountEl.appendChild(tramountText);


            Element trdataEl = doc.createElement("TrackData");
            root.appendChild(trdataEl);
            if (trackData != null) {
                Text trdataText = doc.createTextNode(trackData);
                trdataEl.appendChild(trdataText);
            }

            Element trlenEl = doc.createElement("TrackLen");
            root.appendChild(trlenEl);
            // TrackLen is always derived here, as half the trackData length; for example, 40
            // characters give "20". There is no explicit length parameter, and a null trackData
            // leaves both track elements empty.
            if (trackData != null) {
                Text trlenText = doc.createTextNode(Integer.toString(trackData.length() / 2));
                trlenEl.appendChild(trlenText);
            }

            Element ksnhEl = doc.createElement("KSN");
            root.appendChild(ksnhEl);
            Text ksnText = doc.createTextNode(KSN);
            ksnhEl.appendChild(ksnText);

            Element expDateElem = doc.createElement("ExpDate");
            root.appendChild(expDateElem);
            Text expText = doc.createTextNode(expDate);
            expDateElem.appendChild(expText);

            Element chNameEl = doc.createElement("CardHolderName");
            root.appendChild(chNameEl);
            Text chnName = doc.createTextNode(cardholderName);
            chNameEl.appendChild(chnName);


            // The element name differs from the argument: the TransPhoneTime value is sent in an
            // element named TransServerTime.
            Element transPhoneTime1El = doc.createElement("TransServerTime");
            root.appendChild(transPhoneTime1El);
            Text transPhoneTime1Text = doc.createTextNode(TransPhoneTime);
            transPhoneTime1El.appendChild(transPhoneTime1Text);

            Element transgeoels = doc.createElement("TransGeoCoord");
            root.appendChild(transgeoels);
            Text transgeodata = doc.createTextNode(TransGeoCoord);
            transgeoels.appendChild(transgeodata);

            Element phoneElems = doc.createElement("ConfirmPhone");
            root.appendChild(phoneElems);
            Text phoneData = doc.createTextNode(Phone);
            phoneElems.appendChild(phoneData);

            Element emailElems = doc.createElement("Email");
            root.appendChild(emailElems);
            Text emailData = doc.createTextNode(email);
            emailElems.appendChild(emailData);

            Element signScanElems = doc.createElement("SignScan");
            root.appendChild(signScanElems);
            Text signScanData = doc.createTextNode(SignScan);
            signScanElems.appendChild(signScanData);
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "return xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Reconciliation message with MsgType FinalNotification. It carries only the device,
     * login and session identification, the operating day, the transaction number and Lang.
     */
    public static String reconFinish(String MsgNum, String imei, String login, String session, String operdaynum, String transnum
    ) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Reconciliation");
            root.setAttribute("MsgType", "FinalNotification");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);


            Element opDayNumEl = doc.createElement("OperDayNum");
            root.appendChild(opDayNumEl);
            Text opDayNumElText = doc.createTextNode(operdaynum);
            opDayNumEl.appendChild(opDayNumElText);


            Element transPhoneTimeEl = doc.createElement("TransNum");
            root.appendChild(transPhoneTimeEl);
            Text transPhoneTimeText = doc.createTextNode(transnum);
            transPhoneTimeEl.appendChild(transPhoneTimeText);


            addLangElement(doc, root);


            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("return", "return xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a GetStepParams request for one workflow step: login, device id, session,
     * TypeWorkFlow and Step. It adds a fixed Catalogs block asking for catalogue TYPE_OF_NUMDOC at
     * version 0 with pkgSize 100. Unlike most builders, OpLogin comes before PhoneIMEI. In a
     * reply, parseXml's Params and Catalogs branches are what fill the static params and items
     * lists.
     */
    public static String composeGetStepParams (String MsgNum, String login, String imei, String session, String step, String workflowType) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetStepParams");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            Element opLoginElement = doc.createElement("OpLogin");
            root.appendChild(opLoginElement);
            Text opLoginText = doc.createTextNode(login);
            opLoginElement.appendChild(opLoginText);

            Element phoneIMEIElement = doc.createElement("PhoneIMEI");
            root.appendChild(phoneIMEIElement);
            Text phoneIMEIText = doc.createTextNode(imei);
            phoneIMEIElement.appendChild(phoneIMEIText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element TypeWorkFlow = doc.createElement("TypeWorkFlow");
            root.appendChild(TypeWorkFlow);
            Text TypeWorkFlowText = doc.createTextNode(workflowType);
            TypeWorkFlow.appendChild(TypeWorkFlowText);


            Element Step = doc.createElement("Step");
            root.appendChild(Step);
            Text StepText = doc.createTextNode(step);
            Step.appendChild(StepText);

            // Exactly one Catalog child is written, and its three attributes are literals rather
            // than arguments.
            Element Catalogs = doc.createElement("Catalogs");
            root.appendChild(Catalogs);

            Element Catalog = doc.createElement("Catalog");
            Catalogs.appendChild(Catalog);
            Catalog.setAttribute("nm", "TYPE_OF_NUMDOC");
            Catalog.setAttribute("version", "0");
            Catalog.setAttribute("pkgSize", "100");
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("wfl", "GetStepParams xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a SetStepParams request that sends values for a workflow step. OpLogin, Step,
     * OperDayNum and TransNum are each left out when null, while PhoneIMEI, Session and
     * TypeWorkFlow are always written. params must be a non-null list. It may be empty, which
     * gives an empty Params element.
     */
    public static String composeSetStepParams (String MsgNum, String login, String imei, String session, String step, String workflowType, String operDayNum, String transNum, List<Param> params) {

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("SetStepParams");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            // Login is optional here, unlike the other session builders, so a step request can be
            // built without an OpLogin element.
            if (login != null) {
                Element opLoginElement = doc.createElement("OpLogin");
                root.appendChild(opLoginElement);
                Text opLoginText = doc.createTextNode(login);
                opLoginElement.appendChild(opLoginText);
            }

            Element phoneIMEIElement = doc.createElement("PhoneIMEI");
            root.appendChild(phoneIMEIElement);
            Text phoneIMEIText = doc.createTextNode(imei);
            phoneIMEIElement.appendChild(phoneIMEIText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element TypeWorkFlow = doc.createElement("TypeWorkFlow");
            root.appendChild(TypeWorkFlow);
            Text TypeWorkFlowText = doc.createTextNode(workflowType);
            TypeWorkFlow.appendChild(TypeWorkFlowText);

            if (step != null) {
                Element Step = doc.createElement("Step");
                root.appendChild(Step);
                Text StepText = doc.createTextNode(step);
                Step.appendChild(StepText);
            }

            if (operDayNum != null) {
                Element operDay = doc.createElement("OperDayNum");
                root.appendChild(operDay);
                Text operDayText = doc.createTextNode(operDayNum);
                operDay.appendChild(operDayText);
            }

            if (transNum != null) {
                Element transNumElement = doc.createElement("TransNum");
                root.appendChild(transNumElement);
                Text transNumText = doc.createTextNode(transNum);
                transNumElement.appendChild(transNumText);
            }

            Element paramsElement = doc.createElement("Params");
            root.appendChild(paramsElement);

            // The params argument shadows the static params field, so this loop reads the caller's
            // list, not the one parseXml fills.
            for (Param param : params) {
                // Entries with a null or empty value are dropped. For example, a list holding
                // card="" and doc="77" produces a single Param element with nm="doc" and text 77.
                // The name itself is not checked.
                if (!(param.getValue() == null || param.getValue().equals(""))) {
                    Element paramElement = doc.createElement("Param");
                    paramElement.setAttribute("nm", param.getName());
                    Text paramText = doc.createTextNode(param.getValue());
                    paramElement.appendChild(paramText);
                    paramsElement.appendChild(paramElement);
                }
            }
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("wfl", "SetStepParams xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a GetFirmware request naming a firmware id, a file name, a position and a maximum
     * size, with the two numbers and the long written as decimal text. position and maxsize are
     * passed through without range checks, so negative values are sent exactly as given.
     */
    public static String getFirmwareUpdate(String MsgNum, String session, String login, String imei, int firmwareId, String fileName, int position, long maxsize) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetFirmware");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element sessionEl = doc.createElement("Session");
            root.appendChild(sessionEl);
            Text sessionText = doc.createTextNode(session);
            sessionEl.appendChild(sessionText);

            Element idEl = doc.createElement("FirmwareId");
            root.appendChild(idEl);
            Text idText = doc.createTextNode(Integer.toString(firmwareId));
            idEl.appendChild(idText);

            Element nameEl = doc.createElement("FileName");
            root.appendChild(nameEl);
            Text nameText = doc.createTextNode(fileName);
            nameEl.appendChild(nameText);

            Element posEl = doc.createElement("Position");
            root.appendChild(posEl);
            Text posText = doc.createTextNode(Integer.toString(position));
            posEl.appendChild(posText);

            Element sizeEl = doc.createElement("MaxSize");
            root.appendChild(sizeEl);
            // Concatenating maxsize with "" converts the long to its decimal text, the same result
            // as Long.toString.
            Text sizeText = doc.createTextNode(maxsize + "");
            sizeEl.appendChild(sizeText);

            addLangElement(doc, root);
            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parses a reply string into a ContentValues map. The answer goes through
     * InternetReader.getDomElement, then the method takes the first element named rootElement and
     * handles its direct children in document order. Most children become map entries keyed by
     * their element name, while the named sections below update Config, MasterForm, the key store,
     * the firmware handler and the static lists instead. Any exception stops the walk but keeps
     * the changes already made. If the map then has no ResultCode, it gets ResultCode "101" and
     * ResultStr "Unsupported server method".
     */
    public static ContentValues parseXml(String answer, String rootElement) {
        ContentValues cv = new ContentValues();
        try {
            // The two password-rule strings are gathered across loop iterations, because they
            // arrive as separate child elements that may come in either order.
            String Pwd_reg = "";
            String Pwd_info = "";
            Document doc = InternetReader.getDomElement(answer);
            // A null document or a missing root element skips the walk entirely, so the returned
            // map holds only the 101 defaults added at the end.
            if (doc != null) {
                NodeList nl = doc.getElementsByTagName(rootElement);
                if (nl != null) {
                    if (nl.getLength() > 0) {
                        NodeList nlc = nl.item(0).getChildNodes();

                        // SessionTimeout, ServerTime, the two password rules and SSLCerts are
                        // tested by independent ifs, not by the else-if chain below. As a result
                        // those children also reach that chain's final else and are stored in the
                        // map as well.
                        for (int i = 0; i < nlc.getLength(); i++) {
                            if (nlc.item(i).getNodeName().equals("SessionTimeout")) {
                                for (int j = 0; j < nlc.item(i).getChildNodes().getLength(); j++) {

                                    // Each child's text is read as whole seconds and multiplied
                                    // into milliseconds, so "300" restarts the service with
                                    // 300000. The product is an int, so values above 2147483
                                    // overflow. Non-numeric text throws and ends the parse through
                                    // the outer catch.
                                    int resStr = Integer.valueOf(nlc.item(i).getChildNodes().item(j).getTextContent()) * 1000;
                                    MasterForm.restartService(resStr);

                                }
                            }
                            if (nlc.item(i).getNodeName().equals("ServerTime")) {
                                // Only the text of the first child node is used. An element with
                                // no children makes item(0) null, which throws and ends the parse.
                                Config.managerFwHandler.setServerTime(nlc.item(i).getChildNodes().item(0).getTextContent());
                            }
                            if (nlc.item(i).getNodeName().equals("Pwd_complexity_reg")) {
                                Pwd_reg = nlc.item(i).getChildNodes().item(0).getTextContent();
                            }
                            if (nlc.item(i).getNodeName().equals("Pwd_complexity_info")) {
                                Pwd_info = nlc.item(i).getChildNodes().item(0).getTextContent();
                            }

                            // Once both strings are known, this check runs again on every later
                            // child, so the same rules are built and saved once more for each
                            // child that follows.
                            if (!"".equals(Pwd_reg) && !"".equals(Pwd_info)) {
                                ControlRegularExpressions controlRegularExpressions = new ControlRegularExpressions(Pwd_reg, Pwd_info);
                                controlRegularExpressions.SavePwd(MasterForm.getContext());
                            }

                            // Each Cert child adds its text once per attribute that has a non-null
                            // name, and passes that attribute's value to addNewCertificateInStore
                            // along with the text. A Cert with two attributes is therefore added
                            // twice. After the loop, the whole collected list goes to
                            // saveOrNoNewSert.
                            if (nlc.item(i).getNodeName().equals("SSLCerts")) {
                                KeyStoreInit keyStoreInit = new KeyStoreInit();
                                ArrayList<String> serts = new ArrayList<>();
                                for (int j = 0; j < nlc.item(i).getChildNodes().getLength(); j++) {
                                    Node node = nlc.item(i).getChildNodes().item(j);
                                    if (node != null) {
                                        String nodeName = node.getNodeName();
                                        if (nodeName.equals("Cert")) {
                                            NamedNodeMap map = node.getAttributes();
                                            if (map != null) {
                                                for (int y = 0; y < map.getLength(); y++) {
                                                    String key = map.item(y).getNodeName();
                                                    String value = map.item(y).getNodeValue();
                                                    node.getTextContent();
                                                    if (key != null) {
                                                        serts.add(node.getTextContent());
                                                        keyStoreInit.addNewCertificateInStore(value, node.getTextContent());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                keyStoreInit.saveOrNoNewSert(MasterForm.getContext(), serts);

                            }

                            // Trans children are joined with "}}" after each one, so texts "A" and
                            // "B" give "A}}B}}". Any text nodes the parser kept between those
                            // elements are children too and add their own text and separator.
                            if (nlc.item(i).getNodeName().equals("Trans")) {
                                String resStr = "";

                                for (int j = 0; j < nlc.item(i).getChildNodes().getLength(); j++) {
                                    resStr += nlc.item(i).getChildNodes().item(j).getTextContent() + "}}";
                                }

                                CustomLog.d("ekv", "resStr " + resStr);
                                cv.put("Trans", resStr);
                            } else if (nlc.item(i).getNodeName().equals("Firmwares")) {
                                // FirmWareXml parses the section's child list, and the resulting
                                // firmware list replaces the one held by the firmware handler.
                                FirmWareXml firmXml = new FirmWareXml(nlc.item(i).getChildNodes());
                                List<Firmware> firmwares = firmXml.parseResponse();
                                Config.managerFwHandler.setFirmWares(firmwares);
                            } else if (nlc.item(i).getNodeName().equals("WorkFlow")) {
                                for (int j = 0; j < nlc.item(i).getChildNodes().getLength(); j++) {
                                    Node node = nlc.item(i).getChildNodes().item(j);
                                    if (node != null) {
                                        String nodeName = node.getNodeName();
                                        // Only the fstep attribute of Payment and Register is
                                        // kept: it becomes Config.paymentWorkFlow or
                                        // Config.registerWorkFlow. Other attributes and other
                                        // child names leave Config unchanged.
                                        if (nodeName.equals("Payment")) {
                                            NamedNodeMap map = node.getAttributes();
                                            String key, value;
                                            if (map != null) {
                                                for (int y = 0; y < map.getLength(); y++) {
                                                    key = map.item(y).getNodeName();
                                                    value = map.item(y).getNodeValue();

                                                    if (nodeName != null && key != null && nodeName.equals("Payment") && key.equals("fstep")) {
                                                        Config.paymentWorkFlow = value;
                                                    }
                                                }
                                            }

                                            for (int ni = 0; ni < node.getChildNodes().getLength(); ni++) {
                                                Node childNode = node.getChildNodes().item(ni);
                                                if (childNode != null) {
                                                    NamedNodeMap childNodeAttrs = childNode.getAttributes();
                                                    if (childNodeAttrs != null) {
                                                        for (int natt = 0; natt < childNodeAttrs.getLength(); natt++) {

                                                            key = childNodeAttrs.item(natt).getNodeName();
                                                            value = childNodeAttrs.item(natt).getNodeValue();
                                                            if (childNode.getNodeName().equals("Catalogs") && key.equals("count")) {
                                                                int count = 0;
                                                                try {
                                                                    count = Integer.parseInt(value);
                                                                } catch (Exception e) {
                                                                }

                                                                if (count > 0) {
                                                                    for (int ci = 0; ci < childNode.getChildNodes().getLength(); ci++) {
                                                                        Node childNodeCatalog = childNode.getChildNodes().item(ci);

                                                                        childNodeCatalog.getAttributes();

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (nodeName.equals("Register")) {
                                            NamedNodeMap map = node.getAttributes();
                                            String key, value;
                                            if (map != null) {
                                                for (int y = 0; y < map.getLength(); y++) {
                                                    key = map.item(y).getNodeName();
                                                    value = map.item(y).getNodeValue();

                                                    if (nodeName != null && key != null && nodeName.equals("Register") && key.equals("fstep")) {
                                                        Config.registerWorkFlow = value;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (nlc.item(i).getNodeName().equals("Params")) {
                                // A fresh list replaces params even when the section turns out to
                                // hold no elements, so a reply with an empty Params clears the
                                // earlier entries. items and readers do not behave this way.
                                params = new ArrayList<>();
                                for (int j = 0; j < nlc.item(i).getChildNodes().getLength(); j++) {
                                    Node node = nlc.item(i).getChildNodes().item(j);
                                    if (node != null) {
                                        Param param = new Param();
                                        NamedNodeMap map = node.getAttributes();
                                        if (map != null) {
                                            for (int y = 0; y < map.getLength(); y++) {
                                                String key = map.item(y).getNodeName();
                                                String value = map.item(y).getNodeValue();


                                                // The needs attribute sets flags. "Denied" disables
                                                // the Param and clears mandatory; "Optional" clears
                                                // mandatory and sets optional. Any other value
                                                // leaves the Param's own defaults in place.
                                                if (key.equals("nm")) {
                                                    param.setName(value);
                                                } else if (key.equals("needs")) {
                                                    if (value.equals("Denied")) {
                                                        param.setEnabled(false);
                                                        param.setMandatory(false);
                                                    } else if (value.equals("Optional")) {
                                                        param.setMandatory(false);
                                                        param.setOptional(true);
                                                    }
                                                } else if (key.equals("mask")) {
                                                    param.setMask(value);
                                                } else if (key.equals("default")) {
                                                    param.setDefaultValue(value);
                                                } else if (key.equals("hint")) {
                                                    param.setHint(value);
                                                } else if (key.equals("caption")) {
                                                    param.setCaption(value);
                                                }
                                            }
                                            // The add happens only when the node has an attribute
                                            // map, which in DOM means element nodes, so whitespace
                                            // text between Param elements is skipped.
                                            params.add(param);
                                        }
                                    }
                                }
                            } else if (nlc.item(i).getNodeName().equals("Catalogs")) {
                                // Only the first child node of Catalogs is looked at, and its own
                                // children become Item entries. A Catalogs element with no
                                // children makes item(0) null, which throws and ends the parse.
                                NodeList childNodes = nlc.item(i).getChildNodes().item(0).getChildNodes();
                                if (childNodes != null) {
                                    if (childNodes.getLength() > 0) {
                                        items = new ArrayList<>();
                                        for (int j = 0; j < childNodes.getLength(); j++) {
                                            Node node = childNodes.item(j);
                                            if (node != null) {
                                                Item item = new Item();
                                                NamedNodeMap map = node.getAttributes();
                                                if (map != null) {
                                                    for (int y = 0; y < map.getLength(); y++) {
                                                        String key = map.item(y).getNodeName();
                                                        String value = map.item(y).getNodeValue();


                                                        if (key.equals("type")) {
                                                            item.setType(value);
                                                        } else if (key.equals("fixnum")) {
                                                            item.setFixNum(value);
                                                        } else if (key.equals("isyear")) {
                                                            // isyear counts only when its value is exactly "1".
                                                            // len_dep_num is kept only when it parses to a
                                                            // positive integer, so "0", "-2" or "abc" leave the
                                                            // Item's default.
                                                            if (value.equals("1")) {
                                                                item.setYear(true);
                                                            }
                                                        } else if (key.equals("len_dep_num")) {
                                                            int lenDepNum = 0;
                                                            try {
                                                                lenDepNum = Integer.parseInt(value);
                                                            } catch (Exception e) {
                                                            }

                                                            if (lenDepNum > 0) {
                                                                item.setLenDepNum(lenDepNum);
                                                            }
                                                        }//len_dep_num
                                                        else if (key.equals("mask")) {
                                                            item.setMask(value);
                                                        }

                                                    }
                                                    items.add(item);
                                                }

                                            }
                                        }
                                    }
                                }
                            } else if (nlc.item(i).getNodeName().equals("Access")) {
                                NodeList childNodes = nlc.item(i).getChildNodes();
                                if (childNodes != null) {
                                    if (childNodes.getLength() > 0) {
                                        for (int j = 0; j < childNodes.getLength(); j++) {
                                            Node node = childNodes.item(j);
                                            if (node != null) {
                                                NamedNodeMap map = node.getAttributes();
                                                if (map != null) {
                                                    for (int y = 0; y < map.getLength(); y++) {
                                                        String key = map.item(y).getNodeName();
                                                        String value = map.item(y).getNodeValue();
                                                        String text = node.getTextContent();

                                                        // A child whose text is "1" sets the process named
                                                        // by its nm attribute to 1; any other text sets it
                                                        // to 0. Names outside the list below change nothing.
                                                        int enter = 0;
                                                        if (text.equals("1")) enter = 1;

                                                        if (key.equals("nm")) {
                                                            if (value.equals("Payment"))
                                                                Config.processes.payment = enter;
                                                            else if (value.equals("Refund"))
                                                                Config.processes.refund = enter;
                                                            else if (value.equals("Reversal"))
                                                                Config.processes.reversal = enter;
                                                            else if (value.equals("AddReader"))
                                                                Config.processes.addReader = enter;
                                                            else if (value.equals("CloseDay"))
                                                                Config.processes.closeDay = enter;
                                                            else if (value.equals("PartRefund"))
                                                                Config.processes.partRefund = enter;
                                                            else if (value.equals("Cash"))
                                                                Config.processes.payCash = enter;
                                                            else if (value.equals("AddPrinter"))
                                                                Config.processes.addPrinter = enter;
                                                            else if (value.equals("FuncPrinter"))
                                                                Config.processes.funcPrinter = enter;

                                                            // Printer rule: after any nm update, an addPrinter
                                                            // of 1 forces funcPrinter to 1. So AddPrinter "1"
                                                            // followed by FuncPrinter "0" still ends with
                                                            // funcPrinter 1, because this check runs right after
                                                            // the FuncPrinter assignment.
                                                            if (Config.processes.addPrinter == 1) {
                                                                Config.processes.funcPrinter = 1;
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (nlc.item(i).getNodeName().equals("Valuta")) {
                                NamedNodeMap map = nlc.item(i).getAttributes();
                                if (map != null) {
                                    Currency valuta = new Currency();
                                    for (int y = 0; y < map.getLength(); y++) {
                                        String key = map.item(y).getNodeName();
                                        String value = map.item(y).getNodeValue();

                                        if ("code".equalsIgnoreCase(key)) {
                                            if (value != null) {
                                                // Codes are left-padded with zeros to four
                                                // characters: "5" becomes "0005", "12" becomes
                                                // "0012" and "123" becomes "0123". Four or more
                                                // characters are kept as they are. The builders
                                                // later strip the first character of a
                                                // four-character code, so "0123" is sent back as
                                                // "123".
                                                if (value.length() == 1) {
                                                    valuta.setCode("000" + value);
                                                } else if (value.length() == 2) {
                                                    valuta.setCode("00" + value);
                                                } else if (value.length() == 3) {
                                                    valuta.setCode("0" + value);
                                                } else {
                                                    valuta.setCode(value);
                                                }
                                            }
                                        } else if ("exp".equalsIgnoreCase(key)) {
                                            if (value != null) {
                                                // The exponent defaults to 2 when the attribute does
                                                // not parse as an integer.
                                                int codeInt = 2;
                                                try {
                                                    codeInt = Integer.parseInt(value);
                                                } catch (Exception e) {
                                                }
                                                valuta.setExponent(codeInt);
                                            }
                                        } else if ("nm".equalsIgnoreCase(key)) {
                                            if (value != null)
                                                valuta.setName(value);
                                        } else if ("snm".equalsIgnoreCase(key)) {
                                            if (value != null)
                                                valuta.setShortName(value);
                                        }
                                    }
                                    // A new Currency replaces Config.currency whenever Valuta has
                                    // an attribute map. Attributes missing from this reply are not
                                    // carried over from the previous currency object.
                                    Config.currency = valuta;
                                }
                            } else if (nlc.item(i).getNodeName().equals("PaymentAdvice")) {
                                NodeList childNodes = nlc.item(i).getChildNodes();
                                if (childNodes != null) {
                                    if (childNodes.item(0) != null && childNodes.item(0).getTextContent() != null) {
                                        String paymentAdvice = childNodes.item(0).getTextContent();
                                        if (childNodes.item(0).getTextContent() != null) {
                                            paymentAdvice = childNodes.item(0).getTextContent();

                                            // The text maps to a level: "ALWAYS" or empty gives 1,
                                            // "NEVER" gives 0 and "9F27" gives 2. Any other text
                                            // leaves Config.processes.paymentAdvice unchanged.
                                            if (paymentAdvice.equals("ALWAYS") || paymentAdvice.equals("")) {
                                                Config.processes.paymentAdvice = 1;
                                            }
                                            if (paymentAdvice.equals("NEVER")) {
                                                Config.processes.paymentAdvice = 0;
                                            }
                                            if (paymentAdvice.equals("9F27")) {
                                                Config.processes.paymentAdvice = 2;
                                            }
                                        }
                                    }
                                }
                            } else if (nlc.item(i).getNodeName().equals("Readers")) {
                                NodeList childNodes = nlc.item(i).getChildNodes();
                                if (childNodes != null) {
                                    if (childNodes.getLength() > 0) {
                                        // readers is replaced only when the Readers section has
                                        // child nodes. Each child with an attribute map becomes
                                        // one Reader, filled first from its attributes and then
                                        // from its own child elements.
                                        readers = new ArrayList<>();
                                        for (int j = 0; j < childNodes.getLength(); j++) {
                                            Node node = childNodes.item(j);
                                            if (node != null) {
                                                Reader reader = new Reader();
                                                NamedNodeMap map = node.getAttributes();
                                                if (map != null) {
                                                    for (int y = 0; y < map.getLength(); y++) {
                                                        String key = map.item(y).getNodeName();
                                                        String value = map.item(y).getNodeValue();

                                                        node.getTextContent();

                                                        if (key.equalsIgnoreCase("rnm")) {
                                                            reader.readerName(value);

                                                        } else if (key.equalsIgnoreCase("rtp")) {
                                                            reader.readerType(ReaderType.getByCode(value));
                                                        } else if (key.equalsIgnoreCase("rnum")) {
                                                            reader.readerNumber(value);

                                                        } else if (key.equalsIgnoreCase("tpk")) {
                                                            // tpk and kcv are also copied into Config.keyTpk and
                                                            // Config.keyKcv. With several readers, Config ends
                                                            // up holding the values from the last reader that
                                                            // carries them.
                                                            reader.terminalPinKey(value);
                                                            Config.keyTpk = value;
                                                        } else if (key.equalsIgnoreCase("kcv")) {
                                                            reader.keyCheckValue(value);
                                                            Config.keyKcv = value;
                                                        } else if (key.equalsIgnoreCase("info")) {
                                                            reader.info(value);
                                                        } else if (key.equalsIgnoreCase("tc")) {
                                                            reader.terminalCapabilities(value);
                                                        } else if (key.equalsIgnoreCase("tcr")) {
                                                            reader.terminalCapabilitiesForRefund(value);
                                                        } else if (key.equalsIgnoreCase("cc")) {
                                                            // A non-empty cc is stored with a leading "0" (int 0
                                                            // plus a String concatenates), so "12" becomes
                                                            // "012", and the result is also saved as
                                                            // Config.countryCode. An empty or missing value
                                                            // gives the reader whatever Config.countryCode held
                                                            // before.
                                                            if (value != null) {
                                                                if (value.length() > 0) {
                                                                    reader.countryCode(0 + value);
                                                                    Config.countryCode = 0 + value;
                                                                } else {
                                                                    reader.countryCode(Config.countryCode);
                                                                }
                                                            } else {
                                                                reader.countryCode(Config.countryCode);
                                                            }
                                                        } else if (key.equalsIgnoreCase("tpcl")) {
                                                            if (value != null)
                                                                reader.contactlessType(ContactlessType.getByCode(value));
                                                        }
                                                    }

                                                    // Child elements are read by looking up the first
                                                    // Readers element in the whole document and taking
                                                    // its child at index j, the same index as the
                                                    // current node. This picks the current reader as
                                                    // long as the section being parsed is that first
                                                    // Readers element.
                                                    NodeList nl_r = doc.getElementsByTagName("Readers");
                                                    if (nl_r != null) {
                                                        if (nl_r.getLength() > 0) {
                                                            NodeList nlc_readers = nl_r.item(0).getChildNodes();
                                                            ArrayList<PublicKey> publicKeys = null;
                                                            ArrayList<AppId> appIds = null;

                                                            NodeList nlc_r = nlc_readers.item(j).getChildNodes();
                                                            XmlCnlsParser xmlCnlsParse = new XmlCnlsParser();
                                                            for (int jt = 0; jt < nlc_r.getLength(); jt++) {

                                                                String nodeName = nlc_r.item(jt).getNodeName();
                                                                // aid children become PublicKey entries (id, capki,
                                                                // pk, expn) and APID children become AppId entries.
                                                                // Each list is created on first use, so a reader
                                                                // with neither kind keeps its key and id lists
                                                                // unset.
                                                                if ("aid".equals(nodeName) || "APID".equals(nodeName)) {
                                                                    if ("aid".equals(nodeName)) {
                                                                        if (publicKeys == null) {
                                                                            publicKeys = new ArrayList<>();
                                                                        }
                                                                    } else {
                                                                        if (appIds == null) {
                                                                            appIds = new ArrayList<>();
                                                                        }
                                                                    }

                                                                    Node node_r = nlc_r.item(jt);
                                                                    if (node_r != null) {
                                                                        NamedNodeMap map_r = node_r.getAttributes();
                                                                        PublicKey publicKey = null;
                                                                        AppId appId = null;

                                                                        if ("aid".equals(nodeName)) {
                                                                            publicKey = new PublicKey();
                                                                        } else {
                                                                            appId = new AppId();

                                                                        }
                                                                        if (map_r != null) {
                                                                            for (int yr = 0; yr < map_r.getLength(); yr++) {
                                                                                String key_r = map_r.item(yr).getNodeName();

                                                                                String value_r = map_r.item(yr).getNodeValue();

                                                                                if ("aid".equals(nodeName)) {
                                                                                    if (key_r.equalsIgnoreCase("id")) {
                                                                                        publicKey.applicationId(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("capki")) {
                                                                                        publicKey.keyIndex(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("pk")) {
                                                                                        publicKey.key(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("expn")) {
                                                                                        publicKey.keyExponent(value_r);
                                                                                    }
                                                                                } else {

                                                                                    // APID attributes are matched case-insensitively by
                                                                                    // independent ifs, so an unknown name sets nothing.
                                                                                    // TP is converted through AppIdType.getByCode.
                                                                                    if (key_r.equalsIgnoreCase("RID")) {
                                                                                        appId.registeredAppProviderId(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("PIX")) {
                                                                                        appId.proprietaryAppIdExtension(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("TAV")) {
                                                                                        appId.terminalAppVersion(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("LAV")) {
                                                                                        appId.lowestSupportedICCAppVersion(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("PIDX")) {
                                                                                        appId.priorityIndex(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("ASF")) {
                                                                                        appId.appSelectionFlags(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("TP")) {
                                                                                        appId.type(AppIdType.getByCode(value_r));
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("TC")) {
                                                                                        appId.terminalCapabilities(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("TCR")) {
                                                                                        appId.terminalCapabilitiesForRefund(value_r);
                                                                                    }

                                                                                    if (key_r.equalsIgnoreCase("T9F1D")) {
                                                                                        appId.terminalRiskManagementData(value_r);
                                                                                    }
                                                                                    if (key_r.equalsIgnoreCase("TLV")) {
                                                                                        appId.tlv(value_r);
                                                                                    }
                                                                                }
                                                                            }

                                                                            // LIMIT children become ContactlessLimit entries,
                                                                            // but only an AppId receives them. Limits gathered
                                                                            // under an aid element are built and then dropped,
                                                                            // because a PublicKey has no place for them.
                                                                            NodeList childNodesLimits = node_r.getChildNodes();
                                                                            List<ContactlessLimit> contactlessLimits = null;
                                                                            if (childNodesLimits != null) {
                                                                                for (int m = 0; m < childNodesLimits.getLength(); m++) {
                                                                                    String nodeNameLim = childNodesLimits.item(m).getNodeName();

                                                                                    if (nodeNameLim.equals("LIMIT")) {
                                                                                        if (contactlessLimits == null) {
                                                                                            contactlessLimits = new ArrayList<>();
                                                                                        }
                                                                                        Node nodeL = childNodesLimits.item(m);

                                                                                        if (nodeL != null) {
                                                                                            ContactlessLimit contactlessLimit = new ContactlessLimit();
                                                                                            NamedNodeMap mapL = nodeL.getAttributes();
                                                                                            if (mapL != null) {
                                                                                                for (int y = 0; y < mapL.getLength(); y++) {
                                                                                                    String key = mapL.item(y).getNodeName();
                                                                                                    String value = mapL.item(y).getNodeValue();

                                                                                                    nodeL.getTextContent();

                                                                                                    if (key.equalsIgnoreCase("T9F5A")) {

                                                                                                        contactlessLimit.tagT9F5A(value);
                                                                                                    } else if (key.equalsIgnoreCase("CTL")) {
                                                                                                        contactlessLimit.contactlessTransactionLimit(value);
                                                                                                    } else if (key.equalsIgnoreCase("CVMRL")) {
                                                                                                        contactlessLimit.cvmRequiredLimit(value);
                                                                                                    } else if (key.equalsIgnoreCase("CFL")) {
                                                                                                        contactlessLimit.contactlessFloorLimit(value);
                                                                                                    } else if (key.equalsIgnoreCase("CD3")) {
                                                                                                        contactlessLimit.currencyCode(value);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            if (contactlessLimits != null) {
                                                                                                contactlessLimits.add(contactlessLimit);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            if (appId != null) {
                                                                                appId.contactlessLimits(contactlessLimits);
                                                                            }
                                                                        }
                                                                        // The entry is added even when its element had no
                                                                        // attributes, so a bare aid or APID still
                                                                        // contributes an empty object to its list.
                                                                        if ("aid".equals(nodeName)) {
                                                                            publicKeys.add(publicKey);
                                                                        } else {
                                                                            appIds.add(appId);
                                                                        }
                                                                    }
                                                                }


                                                                // CNLS children go to this reader's XmlCnlsParser,
                                                                // which writes its collected limits into the reader
                                                                // after the loop.
                                                                if ("CNLS".equals(nodeName)) {
                                                                    xmlCnlsParse.addLimit(nlc_r.item(jt));
                                                                }
                                                            }
                                                            if (publicKeys != null) {
                                                                reader.publicKeys(publicKeys);
                                                            }
                                                            if (appIds != null) {
                                                                reader.appIds(appIds);
                                                            }

                                                            xmlCnlsParse.addLimitsInReader(reader);

                                                        }
                                                    }
                                                    readers.add(reader);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Fallback for every other child: the value
                                // InternetReader.getValue returns for the child's name, looked up
                                // from the root element, is stored under that name. A repeated
                                // name is stored again under the same key.
                                Element el = (Element) nl.item(0);
                                CustomLog.d("ekv", "ekv name " + nlc.item(i).getNodeName() + " length " + nlc.item(i).getChildNodes().getLength());
                                cv.put(nlc.item(i).getNodeName(), InternetReader.getValue(el, nlc.item(i).getNodeName()));
                                CustomLog.d("ekv", "name " + nlc.item(i).getNodeName() + " value " + InternetReader.getValue(el, nlc.item(i).getNodeName()));
                            }


                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including the null item lookups and number parses above, lands here.
            // The state already pushed into Config and the static lists stays as it was.
            ex.printStackTrace();
        }
        // This applies after success and after a caught failure alike. A reply whose root element
        // is missing, or whose parse failed before ResultCode was stored, ends up with code 101.
        if (cv.getAsString("ResultCode") == null) {
            cv.put("ResultCode", "101");
            cv.put("ResultStr", "Unsupported server method");
        }

        return cv;
    }

    /**
     * Builds a Test request that reports the device id, phone model, OS version and application
     * version, each copied as given. It carries no login or session.
     */
    public static String isSupportedXml(String imei, String MsgNum, String phoneModel, String osVersion, String appVersion) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Test");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element phoneModelEl = doc.createElement("PhoneModel");
            root.appendChild(phoneModelEl);
            Text imeiText1 = doc.createTextNode(phoneModel);
            phoneModelEl.appendChild(imeiText1);

            Element osVersionEl = doc.createElement("OSVersion");
            root.appendChild(osVersionEl);
            Text imeiText2 = doc.createTextNode(osVersion);
            osVersionEl.appendChild(imeiText2);

            Element appVersionEl = doc.createElement("AppVersion");
            root.appendChild(appVersionEl);
            Text imeiText3 = doc.createTextNode(appVersion);
            appVersionEl.appendChild(imeiText3);
            addLangElement(doc, root);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a GetReader request naming a reader number and an OTP within the current session. All
     * fields are written unconditionally, with OpLogin first.
     */
    public static String getReaderXml(String MsgNum, String login, String imei, String session, String readerNumber, String otp) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetReader");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text imeiText = doc.createTextNode(login);
            opLoginEl.appendChild(imeiText);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText1 = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText1);

            Element sessionEl = doc.createElement("Session");
            root.appendChild(sessionEl);
            Text imeiText2 = doc.createTextNode(session);
            sessionEl.appendChild(imeiText2);

            Element readerNumberEl = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberEl);
            Text imeiText3 = doc.createTextNode(readerNumber);
            readerNumberEl.appendChild(imeiText3);

            Element otpEl = doc.createElement("OTP");
            root.appendChild(otpEl);
            Text imeiText4 = doc.createTextNode(otp);
            otpEl.appendChild(imeiText4);

            addLangElement(doc, root);
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a GetReaderFirst request carrying no login or session. It holds the device id, reader
     * number, OTP, a device Info line, the client version, and OS fixed to ANDROID.
     */
    public static String getReaderFirstXml(String MsgNum, String imei, String readerNumber, String otp, String vendor, String versionOs, String versionCore, String mobileName, String version) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetReaderFirst");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText1 = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText1);

            Element readerNumberEl = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberEl);
            Text imeiText3 = doc.createTextNode(readerNumber);
            readerNumberEl.appendChild(imeiText3);

            Element otpEl = doc.createElement("OTP");
            root.appendChild(otpEl);
            Text imeiText4 = doc.createTextNode(otp);
            otpEl.appendChild(imeiText4);

            Element InfoEl = doc.createElement("Info");
            root.appendChild(InfoEl);
            // Info joins four caller values with ", ", so vendor V, OS O, core C and name N give
            // "V, O, C, N". Unlike openSessionXml, it uses the text as given and does not read
            // Build.
            Text InfoText = doc.createTextNode(vendor + ", " + versionOs + ", " + versionCore + ", " + mobileName);
            InfoEl.appendChild(InfoText);

            Element versionEl = doc.createElement("Version");
            root.appendChild(versionEl);
            Text versionText = doc.createTextNode(version);
            versionEl.appendChild(versionText);

            Element OsEl = doc.createElement("OS");
            root.appendChild(OsEl);
            Text OsText = doc.createTextNode("ANDROID");
            OsEl.appendChild(OsText);
            addLangElement(doc, root);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Builds an AddReader request within a session. Reader key, chip key, reader count and serial
     * are each omitted when null, and FWVersion when null or empty. OTP is always written after
     * them, just before Lang.
     */
    public static String addReaderXml(String MsgNum, String imei, String login, String session, String readerKey,
                                      String readerKeyChip, String readerCount, String otp, String serial, String versionFW) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("AddReader");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text imeiText = doc.createTextNode(login);
            opLoginEl.appendChild(imeiText);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText1 = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText1);

            Element sessionEl = doc.createElement("Session");
            root.appendChild(sessionEl);
            Text imeiText2 = doc.createTextNode(session);
            sessionEl.appendChild(imeiText2);

            if (readerKey != null) {
                Element readerKeyEl = doc.createElement("ReaderKey");
                root.appendChild(readerKeyEl);
                Text readerKeyText = doc.createTextNode(readerKey);
                readerKeyEl.appendChild(readerKeyText);
            }

            if (readerKeyChip != null) {
                Element readerKeyChipEl = doc.createElement("ReaderKeyChip");
                root.appendChild(readerKeyChipEl);
                Text readerKeyChipText = doc.createTextNode(readerKeyChip);
                readerKeyChipEl.appendChild(readerKeyChipText);
            }
            if (readerCount != null) {
                Element readerCountEl = doc.createElement("ReaderCount");
                root.appendChild(readerCountEl);
                Text readerCountSNText = doc.createTextNode(readerCount);
                readerCountEl.appendChild(readerCountSNText);
            }

            if (serial != null) {
                Element readerSnEl = doc.createElement("ReaderSN");
                root.appendChild(readerSnEl);
                Text readerSnText = doc.createTextNode(serial);
                readerSnEl.appendChild(readerSnText);
            }

            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }

            // OTP comes last among the fields, and it is written without a null check, unlike the
            // reader fields above.
            Element otpEl = doc.createElement("OTP");
            root.appendChild(otpEl);
            Text imeiText4 = doc.createTextNode(otp);
            otpEl.appendChild(imeiText4);
            addLangElement(doc, root);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a Parser request carrying raw card data: device id, login and session, then one card
     * element, TrackLen, KSN, an optional FWVersion and ReaderError, ReaderNumber from Config, an
     * optional CardMethod, RTP and SN. The log copy goes through maskCardData.
     */
    public static String parserXml(String MsgNum, String imei, String login, String session, String tlv, String TrackData, String TrackLen, String KSN, String versionFW, String readerError, String cardMethod, String readerType, String serialNumber) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Parser");
            root.setAttribute("MsgNum", MsgNum);
            root.setAttribute("MsgType", "Request");
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);

            Element trackDataEl = null;
            if (tlv != null) {
                trackDataEl = doc.createElement("TLV");
            }

            if (TrackData != null) {
                trackDataEl = doc.createElement("TrackData");
            }

            // With track data the request carries the track alone, as for a contactless track read;
            // with neither, it carries no card element.
            if (trackDataEl != null) {
                root.appendChild(trackDataEl);
            }
            if (TrackData != null) {
                Text trackDataTxt = doc.createTextNode(TrackData);
                trackDataEl.appendChild(trackDataTxt);
            }
            // With tlv set and no track data, the element created above is named TLV and receives
            // the tlv text here.
            if (tlv != null && TrackData == null) {
                Text trackDataTxt = doc.createTextNode(tlv);
                trackDataEl.appendChild(trackDataTxt);
            }

            // TrackLen follows paymentXml's three-step rule: the explicit value, else half the
            // TrackData length, else "0". A TLV-only request therefore reports "0".
            Element trackLenEl = doc.createElement("TrackLen");
            root.appendChild(trackLenEl);
            if (TrackLen != null) {
                Text trackLenTxt = doc.createTextNode(TrackLen);
                trackLenEl.appendChild(trackLenTxt);
            } else {
                if (TrackData != null) {
                    Text trackLenTxt = doc.createTextNode(Integer.toString(TrackData.length() / 2));

                    trackLenEl.appendChild(trackLenTxt);
                } else {
                    Text trackLenTxt = doc.createTextNode("0");

                    trackLenEl.appendChild(trackLenTxt);
                }
            }


            Element KSNEl = doc.createElement("KSN");
            root.appendChild(KSNEl);
            if (KSN != null) {
                Text KSNText = doc.createTextNode(KSN);
                KSNEl.appendChild(KSNText);
            }
            if (versionFW != null && !"".equals(versionFW)) {
                Element FWVersionEl = doc.createElement("FWVersion");
                root.appendChild(FWVersionEl);
                Text FWVersionText = doc.createTextNode(versionFW);
                FWVersionEl.appendChild(FWVersionText);
            }

            if (readerError != null && !"".equals(readerError)) {
                Element readerErrorEl = doc.createElement("ReaderError");
                root.appendChild(readerErrorEl);
                Text readerErrorText = doc.createTextNode(readerError);
                readerErrorEl.appendChild(readerErrorText);
            }


            // ReaderNumber is always present, and its text comes from Config.readerNumber when
            // that is set.
            Element readerNumberEl = doc.createElement("ReaderNumber");
            root.appendChild(readerNumberEl);
            if (Config.readerNumber != null) {
                Text readerNumberText = doc.createTextNode(Config.readerNumber);
                readerNumberEl.appendChild(readerNumberText);
            }

            if (cardMethod != null && !"".equals(cardMethod)) {
                Element cardMethodEl = doc.createElement("CardMethod");
                root.appendChild(cardMethodEl);
                Text cardMethodText = doc.createTextNode(cardMethod);
                cardMethodEl.appendChild(cardMethodText);
            }

            // RTP and SN are written only for non-empty values, after CardMethod and before Lang.
            if (readerType != null && !readerType.equals("")) {
                Element readerTypeEl = doc.createElement("RTP");
                root.appendChild(readerTypeEl);
                Text readerTypeText = doc.createTextNode(readerType);
                readerTypeEl.appendChild(readerTypeText);
            }

            if (serialNumber != null && !serialNumber.equals("")) {
                Element serialNumberEl = doc.createElement("SN");
                root.appendChild(serialNumberEl);
                Text serialNumberText = doc.createTextNode(serialNumber);
                serialNumberEl.appendChild(serialNumberText);
            }

            addLangElement(doc, root);


            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "parser " + maskCardData(xmlString));
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Builds a Hold request for an open session, with an Add value written as a decimal long, so
     * 300 gives "300". It is the one builder in this class that appends no Lang element.
     */
    public static String holdSessionXml(String MsgNum, String imei, String login, String sessId, long add) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("Hold");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);
            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(sessId);
            opPwdEl.appendChild(opPwdText);

            Element versionEl = doc.createElement("Add");
            root.appendChild(versionEl);
            Text versionText = doc.createTextNode(add + "");
            versionEl.appendChild(versionText);


            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("ekv", "xml is " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a cash request whose root element name is chosen by the caller, with MsgType Request.
     * TransNum and TransAmount are numeric arguments written as decimal text, so an amount of 1250
     * is sent as "1250" with no decimal point. Cash is "true" or "false". CodeVal is written
     * exactly as given, without the four-to-three trim the card builders apply.
     */
    public static String confirmPaymentCash(String element, String MsgNum, String imei,
                                            String login, String session,
                                            String operDayNum,
                                            int TransNum,
                                            long summa,
                                            boolean cash,
                                            String TransPhoneTime, String codeVal, String TransGeoCoord) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            // element must be a legal XML name. createElement rejects any other name with a
            // DOMException, which is not among the caught types and so propagates to the caller.
            Element root = doc.createElement(element);
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);

            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);

            Element opLoginEl = doc.createElement("OpLogin");
            root.appendChild(opLoginEl);
            Text opLoginText = doc.createTextNode(login);
            opLoginEl.appendChild(opLoginText);

            Element opPwdEl = doc.createElement("Session");
            root.appendChild(opPwdEl);
            Text opPwdText = doc.createTextNode(session);
            opPwdEl.appendChild(opPwdText);


            Element operDayEl = doc.createElement("OperDayNum");
            root.appendChild(operDayEl);
            Text operDayText = doc.createTextNode(operDayNum);
            operDayEl.appendChild(operDayText);

            Element transNumEl = doc.createElement("TransNum");
            root.appendChild(transNumEl);
            Text transNumText = doc.createTextNode(String.valueOf(TransNum));
            transNumEl.appendChild(transNumText);

            Element confPhoneEl = doc.createElement("TransAmount");
            root.appendChild(confPhoneEl);
            Text confPhoneText = doc.createTextNode(String.valueOf(summa));
            confPhoneEl.appendChild(confPhoneText);

            Element cashconfPhoneEl = doc.createElement("Cash");
            root.appendChild(cashconfPhoneEl);
            Text cashconfPhoneText = doc.createTextNode(String.valueOf(cash));
            cashconfPhoneEl.appendChild(cashconfPhoneText);

            Element gmtEl = doc.createElement("GMT");
            root.appendChild(gmtEl);

            Text gmtText = doc.createTextNode(Util.gmtOffset());
            gmtEl.appendChild(gmtText);

            // No trimming or padding is applied to codeVal here, so a four-character code is sent
            // with all four characters.
            if (codeVal != null) {
                Element codeValEl = doc.createElement("CodeVal");
                root.appendChild(codeValEl);
                Text codeValText = doc.createTextNode(codeVal);
                codeValEl.appendChild(codeValText);
            }

            Element transGeoCoordEl = doc.createElement("TransGeoCoord");
            root.appendChild(transGeoCoordEl);
            if (TransGeoCoord != null) {
                Text transGeoCoordText = doc.createTextNode(TransGeoCoord);
                transGeoCoordEl.appendChild(transGeoCoordText);
            }

            Element transPhoneTimeEl = doc.createElement("TransPhoneTime");
            root.appendChild(transPhoneTimeEl);
            if (TransPhoneTime != null) {
                Text transPhoneTimeText = doc.createTextNode(TransPhoneTime);
                transPhoneTimeEl.appendChild(transPhoneTimeText);
            }
            addLangElement(doc, root);

            TransformerFactory tfac = TransformerFactory.newInstance();
            Transformer trans = tfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("xml", "xml string " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a GetLicense request carrying only the device identifier and Lang.
     */
    public static String getLicense(String MsgNum, String imei) {
        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element root = doc.createElement("GetLicense");
            root.setAttribute("MsgType", "Request");
            root.setAttribute("MsgNum", MsgNum);
            doc.appendChild(root);
            Element imeiEl = doc.createElement("PhoneIMEI");
            root.appendChild(imeiEl);
            Text imeiText = doc.createTextNode(imei);
            imeiEl.appendChild(imeiText);
            addLangElement(doc, root);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            trans.transform(source, result);
            String xmlString = sw.toString();
            CustomLog.d("m4bank.network", "getLicense xml " + xmlString);
            return xmlString;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is: "maker" gives "Maker" and
     * "mAKER" gives "MAKER". Null or empty input returns "" instead of throwing, so the device
     * line then starts with an empty name.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}

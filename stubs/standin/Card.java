// Stand-in for a payment card, the one thing the stand-in card readers (Roam, BBPOS EMV Swipe,
// D200) read: a test or a start presents a card profile, the readers read whatever is presented.
// The card does its own part of the work: it answers with its data, counts its transactions,
// makes its cryptograms from the terminal's data and decides on the host's answer.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Card {

    /** How the cardholder presents the card. */
    public enum Entry { CHIP, CONTACTLESS, STRIPE }

    private static volatile Card presented;

    public final Entry entry;
    public final String pan;
    /** YYMM */
    public final String expiry;
    public final String holder;
    /** Applications on the chip, AID to label, in the card's order. */
    public final Map<String, String> applications = new LinkedHashMap<>();
    /** The PIN the cardholder types when asked; null when the card asks for none. */
    public String pin;
    private int atc;

    public Card(Entry entry, String pan, String expiry, String holder) {
        this.entry = entry;
        this.pan = pan;
        this.expiry = expiry;
        this.holder = holder;
    }

    public Card application(String aid, String label) {
        applications.put(aid, label);
        return this;
    }

    public Card pin(String pin) {
        this.pin = pin;
        return this;
    }

    /** Puts the card in front of (into) the reader; null takes it away. */
    public static void present(Card card) {
        presented = card;
    }

    public static Card presented() {
        return presented;
    }

    public String serviceCode() {
        return entry == Entry.STRIPE ? "101" : "201";
    }

    /** Track 2 equivalent data, as hex nibbles with the "D" separator. */
    public String track2() {
        String track = pan + "D" + expiry + serviceCode() + "0000000000";
        return track.length() % 2 == 0 ? track : track + "F";
    }

    /** 5A: the PAN padded with F to whole bytes. */
    public String panTag() {
        return pan.length() % 2 == 0 ? pan : pan + "F";
    }

    /** The masked PAN of the BBPOS and QPOS readers' own tag C4: the hidden digits as F, padded to whole bytes. */
    public String maskedPanTag() {
        String masked = pan.substring(0, 6) + pan.substring(6, pan.length() - 4).replaceAll(".", "F") + pan.substring(pan.length() - 4);
        return masked.length() % 2 == 0 ? masked : masked + "F";
    }

    public String atcHex() {
        return String.format("%04X", atc);
    }

    /**
     * GENERATE AC: the cryptogram over the terminal's data with this card's key. Each call counts
     * one more transaction.
     */
    public String generateAc(String terminalData) {
        atc++;
        // A real EMV card computes this as a MAC under a session key derived from the issuer's
        // key; this stub takes the first eight bytes of a SHA-256 digest of PAN, counter and
        // terminal data, using no key.
        return hex(digest(pan + "|" + atcHex() + "|" + terminalData), 8);
    }

    /** Second GENERATE AC: TC ("40") when the host approved ("00" in 8A), else AAC ("00"). */
    public static String cryptogramInformation(String authorizationResponseCodeHex) {
        return "3030".equalsIgnoreCase(authorizationResponseCodeHex) ? "40" : "00";
    }

    /** The PIN block (ISO 9564 format 0) of the typed PIN, enciphered with the reader's key. */
    public String pinBlock(String typedPin, String readerKey) {
        String pinField = String.format("%-16s", "0" + typedPin.length() + typedPin).replace(' ', 'F');
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        byte[] key = digest(readerKey);
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int clear = Integer.parseInt(pinField.substring(2 * i, 2 * i + 2), 16)
                    ^ Integer.parseInt(panField.substring(2 * i, 2 * i + 2), 16);
            // Real format 0 blocks are enciphered with triple DES; here each byte is XORed with a
            // SHA-256 digest of the reader key.
            block.append(String.format("%02X", clear ^ (key[i] & 0xFF)));
        }
        return block.toString();
    }

    /** Data enciphered with the reader's key (a keyed stream, as the reader's DUKPT does). */
    public static String encipher(String hexData, String readerKey) {
        byte[] stream = digest(readerKey);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hexData.length() / 2; i++) {
            int b = Integer.parseInt(hexData.substring(2 * i, 2 * i + 2), 16);
            // Unlike DUKPT, which derives a new key per transaction, this XORs with a digest of
            // the fixed key, repeating every 32 bytes, so equal input always gives equal output.
            out.append(String.format("%02X", b ^ (stream[i % stream.length] & 0xFF)));
        }
        return out.toString();
    }

    public static String hex(byte[] bytes, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return out.toString();
    }

    /** The chip's data for this application as the stand-in readers hand it over: tag to hex value, in order. */
    public Map<String, String> chipTags(String aid) {
        Map<String, String> tags = new LinkedHashMap<>();
        tags.put("4F", aid);
        tags.put("50", asciiHex(applications.get(aid)));
        tags.put("5A", panTag());
        tags.put("C4", maskedPanTag());
        tags.put("5F24", expiry + "31");
        tags.put("5F20", asciiHex(holder));
        tags.put("5F34", "01");
        tags.put("57", track2());
        tags.put("82", "5800");
        tags.put("9F36", atcHex());
        return tags;
    }

    public static String asciiHex(String text) {
        return hex(text.getBytes(StandardCharsets.US_ASCII), text.length());
    }

    static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

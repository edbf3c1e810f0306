/*
 * Stand-in for the Spire card reader, a device that cannot be had here. It is not the reader's
 * firmware: it speaks the reader's serial wire format (STX payload ETX check character, ACK, NAK
 * and ENQ, CRC32 file blocks) over two byte streams and answers each host command from its content.
 * The card it reads, with its EMV data and PIN, comes from the CardProfile its caller hands it.
 */
package spire.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.CRC32;

public class SpireDeviceStandIn {

    private static final int STX = 0x02, ETX = 0x03, ENQ = 0x05, ACK = 0x06, NAK = 0x15, LINK_CLOSED = -1;
    private static final char FS = 0x1C, US = 0x1F;
    private static final int BLOCK_SIZE = 1024;
    /** Card entries a start-process type allows, by its process type digit. */
    private static final String[] ALLOWED_ENTRIES = {"I", "S", "IS", "IS", "", "", "", "", "C", "ICS"};

    /** A card as the reader sees it. Tag values are keyed by tag number without padding ("5A", "9F26"). */
    public static class CardProfile {
        public final char entry;   // 'I' chip, 'C' contactless, 'S' swiped
        public final String aid;
        public final Map<String, String> tags = new HashMap<>();
        public String maskedTrack2 = "", encryptedTrack2 = "", ksn = "", encryptedPin = "", pinKsn = "";
        public int clearTrack2Length;
        public boolean fallback;        // swiped after the chip could not be read
        public boolean offline;         // contactless card that the reader approves without the host
        public boolean adviceRequired;  // issuer scripts ran; their results are tag D9

        public CardProfile(char entry, String aid) {
            this.entry = entry;
            this.aid = aid;
        }
    }

    private final String serialNumber, version;
    private final OutputStream toHost;
    private final BlockingQueue<Integer> fromHost = new LinkedBlockingQueue<>();
    private final List<String> received = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private volatile CardProfile card;
    private volatile boolean transactionMode, garbleIn, garbleOut, garbleBlock, joinAck;
    private boolean ackHeld;
    private byte[] lastFrame = new byte[0];
    private String afterAccept;
    private String terminal = "", start = "";

    /** The host writes here; whatever it writes reaches the device in order. */
    private final PipedOutputStream hostOutput = new PipedOutputStream() {
        // Unlike java.io.PipedOutputStream, which throws an IOException when no PipedInputStream
        // is connected and makes the writer wait while the reader's buffer is full, this write
        // needs no connected sink and does not wait for a reader. Each byte goes into the fromHost
        // queue, masked to 0..255 so that it can never equal the LINK_CLOSED marker of -1.
        @Override
        public void write(int b) {
            fromHost.add(b & 0xFF);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            for (int i = off; i < off + len; i++) write(b[i]);
        }

        // The JDK flush wakes a reader that is waiting on the connected pipe, but this one does
        // nothing. The device thread's take() on the queue already returns as soon as a byte is
        // added.
        @Override
        public void flush() {
        }

        // The JDK close marks the connected sink as closed, so its reader sees end of stream and
        // later writes throw. This close only queues LINK_CLOSED, which makes next() throw and
        // ends the device thread. Writes made after it are still queued without any error.
        @Override
        public void close() {
            fromHost.add(LINK_CLOSED);
        }
    };

    public SpireDeviceStandIn(String serialNumber, String version, OutputStream toHost) {
        this.serialNumber = serialNumber;
        this.version = version;
        this.toHost = toHost;
        Thread thread = new Thread(this::run, "spire-device");
        thread.setDaemon(true);
        thread.start();
    }

    public PipedOutputStream hostOutput() {
        return hostOutput;
    }

    /** The card for the next transactions; null leaves the reader waiting for a card. */
    public void present(CardProfile card) {
        this.card = card;
    }

    /** Line noise: the next frame from the host (or to it) arrives with one bit flipped. */
    public void garbleNextFrame(boolean fromHost) {
        if (fromHost) garbleIn = true; else garbleOut = true;
    }

    /** Line noise in a file upload: the next block arrives with one bit flipped. */
    public void garbleNextBlock() {
        garbleBlock = true;
    }

    /** A slow link: the next bare ACK reaches the host in one read with the frame after it. */
    public void joinNextAck() {
        joinAck = true;
    }

    public boolean inTransactionMode() {
        return transactionMode;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Waits up to 5 s for a well-formed host frame whose payload starts with prefix. */
    public synchronized String awaitCommand(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (int seen = 0; ; ) {
            for (; seen < received.size(); seen++) {
                if (received.get(seen).startsWith(prefix)) return received.remove(seen);
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) throw new AssertionError("device got no " + prefix + " but " + received);
            wait(left);
        }
    }

    private void run() {
        try {
            while (true) {
                int b = next();
                if (b == STX) {
                    if (!receiveFrame()) return;
                } else if (b == NAK) {
                    write(lastFrame);
                } else if (b == ENQ && transactionMode) {
                    send(false, "48111");
                }
            }
        } catch (IOException | InterruptedException e) {
            // link closed
        }
    }

    /** Returns false when the command drops the link. */
    private boolean receiveFrame() throws IOException, InterruptedException {
        StringBuilder payload = new StringBuilder();
        int check = ETX;
        for (int b; (b = next()) != ETX; ) {
            if (garbleIn) {
                b ^= 0x01;
                garbleIn = false;
            }
            payload.append((char) b);
            check ^= b;
        }
        if (next() != check) {
            write(new byte[]{NAK});
            return true;
        }
        String command = payload.toString();
        String reply = command.equals("141") ? null : answer(command);
        synchronized (this) {
            received.add(command);
            notifyAll();
        }
        if (command.equals("141")) return false;
        if (reply == null && joinAck) {
            joinAck = false;
            ackHeld = true;
        } else if (reply == null) {
            write(new byte[]{ACK});
        } else {
            send(true, reply);
            if (command.startsWith("621")) upload(command);
        }
        return true;
    }

    private String answer(String c) {
        CardProfile card = this.card;
        if (c.equals("151")) return "1510" + serialNumber + version;
        if (c.startsWith("12")) {
            terminal = c;
            transactionMode = true;
            return "121003" + FS + "11";
        }
        if (c.equals("131")) {
            transactionMode = false;
            return "1310";
        }
        if (c.startsWith("41")) {
            start = c;
            boolean accepted = card != null && ALLOWED_ENTRIES[c.charAt(3) - '0'].indexOf(card.entry) >= 0;
            if (!accepted) {
                afterAccept = null;
                return "491A0";
            }
            afterAccept = card.entry == 'I' ? "421" + card.aid
                    : card.entry == 'S' ? "531" + card.maskedTrack2 + FS + card.encryptedTrack2 + FS + card.ksn
                    : card.offline ? "471" + card.aid + FS + "00" : goOnline(card);
            return card.entry == 'I' ? "491A1" : card.entry == 'S' ? "491A7" : "491A9";
        }
        if (c.startsWith("49") && c.endsWith("0")) {
            String next = afterAccept;
            afterAccept = null;
            return next;
        }
        if (c.startsWith("4210")) return goOnline(card);
        if ((c.startsWith("4612") || c.startsWith("4712")) && c.length() > 5) {
            StringBuilder values = new StringBuilder(c.substring(0, 2) + "1");
            for (int i = 4; i + 4 <= c.length(); i += 4) {
                values.append(i > 4 ? String.valueOf(FS) : "").append(tagValue(card, c.substring(i, i + 4).replaceFirst("^00", "")));
            }
            return values.toString();
        }
        if (c.startsWith("462")) {
            // response value, go-online result and issuer response from the host
            if (c.charAt(3) != '0' || c.charAt(4) != '2') return "48111";
            boolean approved = c.charAt(5) == '1';
            return "471" + card.aid + FS + (approved ? "0" : "1") + (approved && card.adviceRequired ? "1" : "0");
        }
        if (c.startsWith("47") && c.length() == 5) return c.charAt(3) == '3' ? "48111" : null;
        if (c.startsWith("5310")) {
            boolean pin = (c.endsWith(FS + "4") || c.endsWith(FS + "C")) && !card.encryptedPin.isEmpty();
            return "521" + (card.fallback ? "1" : "0") + card.maskedTrack2 + FS + card.encryptedTrack2 + FS + card.ksn
                    + FS + FS + (pin ? card.encryptedPin + FS + card.pinKsn : "");
        }
        if (c.startsWith("621")) return "6210";
        return null;
    }

    private static String goOnline(CardProfile card) {
        return "461" + card.aid + FS + "0" + (card.encryptedPin.isEmpty() ? "" : "" + FS + FS + card.encryptedPin + FS + card.pinKsn);
    }

    /** Terminal and transaction tags come from the host's 12 and 41 commands, the rest from the card. */
    private String tagValue(CardProfile card, String tag) {
        String[] startFields = start.split(String.valueOf(FS));
        switch (tag) {
            case "D7":
                return card.ksn.isEmpty() ? card.encryptedTrack2 : card.encryptedTrack2 + US + card.ksn;
            case "D8":
                return String.valueOf(card.clearTrack2Length);
            case "9F02":
                return String.format("%012d", Long.parseLong(startFields[2]));
            case "9F03":
                return String.format("%012d", Long.parseLong(startFields[3]));
            case "9A":
                return start.substring(6, 12);
            case "9C":
                return startFields[1];
            case "9F1A":
                return "0" + terminal.substring(13, 16);
            case "9F33":
                return terminal.substring(16, 22);
            case "5F2A":
                return "0" + terminal.substring(32, 35);
            case "9F35":
                return terminal.substring(11, 13);
            case "9F06":
            case "84":
                return card.aid;
            default:
                String value = card.tags.get(tag);
                return value == null ? "" : value;
        }
    }

    /** Receives the file announced by "621name FS size" as CRC32-checked blocks. */
    private void upload(String command) throws IOException, InterruptedException {
        String name = command.substring(3, command.indexOf(FS));
        int size = Integer.parseInt(command.substring(command.indexOf(FS) + 1));
        int b = next();
        if (b == ACK) b = next();
        if (b != STX || readInt() != size) {
            write(new byte[]{NAK});
            return;
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        while (content.size() < size) {
            byte[] block = new byte[Math.min(BLOCK_SIZE, size - content.size())];
            for (int i = 0; i < block.length; i++) block[i] = (byte) next();
            if (garbleBlock) {
                block[0] ^= 0x01;
                garbleBlock = false;
            }
            CRC32 crc = new CRC32();
            crc.update(block, 0, block.length);
            if (readInt() != (int) crc.getValue()) {
                write(new byte[]{NAK});
                return;
            }
            content.write(block, 0, block.length);
            if (content.size() < size) write(new byte[]{ACK});
        }
        synchronized (this) {
            files.put(name, content.toByteArray());
        }
        send(true, "6212");
    }

    private int readInt() throws IOException, InterruptedException {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | next();
        return value;
    }

    private int next() throws IOException, InterruptedException {
        int b = fromHost.take();
        if (b == LINK_CLOSED) throw new IOException("link closed");
        return b;
    }

    /** One write holds the optional ACK and the whole frame, as the host reads them together. */
    private void send(boolean ack, String payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        int check = ETX;
        for (char ch : payload.toCharArray()) {
            frame.write(ch);
            check ^= ch;
        }
        frame.write(ETX);
        frame.write(check);
        lastFrame = frame.toByteArray();
        byte[] out = lastFrame.clone();
        if (garbleOut) {
            out[1] ^= 0x01;
            garbleOut = false;
        }
        if (ackHeld) {
            out = concat(new byte[]{ACK}, out);
            ackHeld = false;
        }
        write(ack ? concat(new byte[]{ACK}, out) : out);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private void write(byte[] bytes) throws IOException {
        toHost.write(bytes);
        toHost.flush();
    }
}

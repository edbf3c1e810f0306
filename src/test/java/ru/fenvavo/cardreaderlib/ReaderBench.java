/*
 * Test bench that connects a card reader through ManagerStateReader and then drives the CardReader
 * API from a test, turning each asynchronous callback into a blocking call. Every wait goes
 * through await, which idles the Robolectric main looper, so anything posted to the main thread
 * runs only while a test is waiting, including the host answers that Operation posts. Result
 * carries one callback answer back to the waiting code. status, readInfo and configure wrap single
 * reader calls with it, while Operation follows a whole card read from the card data through the
 * host's parser and online answer to completion.
 */
package ru.fenvavo.cardreaderlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.Uninterruptibles;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.SettingsSection;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PublicKeyStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

/**
 * Drives a reader as the mPOS SDK does: through ManagerStateReader (SelectCardReaderManager) and
 * the CardReader API, with the host's answers given by the test.
 */
class ReaderBench implements ConnectionReader {

    /**
     * AID strings that aid() splits after the tenth character, so "A0000000031010" becomes
     * "A000000003" and "1010".
     */
    static final String VISA = "A0000000031010";
    static final String ELECTRON = "A0000000032010";
    /**
     * APPROVED is the default Operation.hostTlv. Assigning either value to hostTlv chooses the TLV
     * that goes back to the reader as the online answer.
     */
    static final String APPROVED = "8A023030";
    static final String DECLINED = "8A023035";

    /**
     * The bench passes itself as the connection listener, so the manager's callbacks fill
     * connected, devices and disconnects below.
     */
    final ManagerStateReader manager = new ManagerStateReader(RuntimeEnvironment.getApplication(), this);
    CardReader connected;
    List<String> devices;
    /**
     * Counts every onDisconnected call over the bench's lifetime and is never reset, so a test
     * reads it as a running total.
     */
    int disconnects;

    /**
     * Activates the given reader type and blocks until the manager either reports a connection or
     * offers a device list. With a list, it picks the first name and waits again for the
     * connection. If neither happens within await's 15 seconds, the assertion fails instead of
     * returning null.
     */
    CardReader connect(ReaderType type) {
        // The jack is reported as plugged before activation so that an audio-jack reader finds the
        // plug state already set.
        plugAudioJack(1);
        manager.activateReader(type);
        await(() -> connected != null || devices != null);
        // Only a device list arrived, so this reader type needs a device chosen by name before it
        // connects.
        if (connected == null) {
            manager.selectReaderFromList(devices.get(0));
            await(() -> connected != null);
        }
        return connected;
    }

    @Override
    public void onConnected(CardReader cardReader) {
        connected = cardReader;
    }

    @Override
    public void onDisconnected(CardReader cardReader) {
        disconnects++;
    }

    @Override
    public void onConnectedError(CardReader cardReader) {
    }

    @Override
    public void onDeviceList(List<String> names) {
        devices = names;
    }

    /** An audio-jack reader (RP350x) in the jack (1) or pulled out (0), as the phone reports it. */
    static void plugAudioJack(int state) {
        // A sticky broadcast stays with the system, so a receiver registered after this call still
        // gets the last plug state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    /**
     * Polls the condition every 10 ms for up to 15000 ms. Each pass idles the main looper so that
     * posted callbacks run on the test thread. The condition is checked once more after the loop,
     * and a false result fails with an AssertionError. An interrupt during the sleep is rethrown
     * as IllegalStateException.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("reader did not answer in time", condition.getAsBoolean());
    }

    /**
     * Blocks until the reader answers. Both unsupportedMethod and error record a failure, so
     * either makes Result.get fail the test with "unsupported" or the reader's message.
     */
    static ReaderInfo readInfo(CardReader reader) {
        Result<ReaderInfo> result = new Result<>();
        reader.getCardReaderInformation(new ReaderInfoStatusTransactionHandler() {
            @Override
            public void success(ReaderInfo readerInfo) {
                result.set(readerInfo);
            }

            @Override
            public void unsupportedMethod() {
                result.fail("unsupported");
            }

            @Override
            public void error(String message) {
                result.fail(message);
            }
        });
        return result.get();
    }

    /** Writes the configuration the SDK writes before each read; "unsupported" counts as done, as there. */
    static List<String> configure(CardReader reader, boolean contactless, List<ApplicationId> aids) {
        List<String> outcomes = new ArrayList<>();
        if (contactless) {
            outcomes.add(status(h -> reader.enableContactLess(h)));
        }
        ApplicationIdComponents components = new ApplicationIdComponents();
        components.setTransactionType(TransactionType.PAYMENT);
        components.setCountryCode("643");
        // The same AID list is passed as both list arguments of writeAids.
        outcomes.add(status(h -> reader.writeAids(aids, aids, components, h)));
        Result<String> keys = new Result<>();
        // Every callback, including exception and error, stores its text as the value and never
        // fails, so a rejected key shows up as an outcome string.
        reader.writePublicKeys(Arrays.asList(new PublicKey("A000000003", "92", "996AF56F569187D09293C14810450ED8EE3357397B18A2458EFAA92DA3B6DF6514EC060195318FD43BE9B8F0CC669E3F844057CBDDF8BDA191BB64473BC8DC9A730DB8F6B4EDE3924186FFD9B8C7735789C23A36BA0B8AF65372EB57EA5D89E7D14E9C7B6B557460F10885DA16AC923F15AF3758F0F03EBD3C5C2C949CBA306DB44E6A2C076C5F67E281D7EF56785DC4D75945E491F01918800A9E2DC66F60080566CE0DAF8D17EAD46AD8E30A247C9F", "03")),
                new PublicKeyStatusTransactionHandler() {
                    @Override
                    public void success() {
                        keys.set("success");
                    }

                    @Override
                    public void exception(String exception) {
                        keys.set(exception);
                    }

                    @Override
                    public void unsupportedMethod() {
                        keys.set("unsupported");
                    }

                    @Override
                    public void error(String message) {
                        keys.set(message);
                    }
                });
        outcomes.add(keys.get());
        // Fixed key and check values, passed to the reader unchanged.
        outcomes.add(status(h -> reader.writeTpk("0123456789ABCDEFFEDCBA9876543210", "A1B2C3", h)));
        return outcomes;
    }

    /**
     * Splits a 14-character AID at index 10 into the two leading constructor arguments. A string
     * shorter than 10 characters throws StringIndexOutOfBoundsException. A null limit yields a
     * null limit list, otherwise a one-element list. The remaining fields are the same fixed
     * values for every AID.
     */
    static ApplicationId aid(String aid, AppIdType type, ContactlessLimit limit) {
        return new ApplicationId(aid.substring(0, 10), aid.substring(10), "0096", "0096", "01", "01", type,
                "E0F8C8", "E0F8C8", null, null, limit == null ? null : Arrays.asList(limit));
    }

    /**
     * Lets status() wrap any reader method that takes a StatusTransactionHandler, written as a
     * lambda such as h -> reader.enableContactLess(h).
     */
    interface Call {
        void run(StatusTransactionHandler handler);
    }

    /**
     * Maps success to "success", unsupportedMethod to "unsupported" and error to its message, and
     * never records a failure. A null error message leaves the value unset, so get() waits out the
     * full limit and fails.
     */
    static String status(Call call) {
        Result<String> result = new Result<>();
        call.run(new StatusTransactionHandler() {
            @Override
            public void success() {
                result.set("success");
            }

            @Override
            public void unsupportedMethod() {
                result.set("unsupported");
            }

            @Override
            public void error(String message) {
                result.set(message);
            }
        });
        return result.get();
    }

    /**
     * Only the type and amount vary. Currency, country, exponent and terminal capabilities are the
     * same fixed values for every call.
     */
    static TransactionComponents components(TransactionType type, String amount) {
        TransactionComponents components = new TransactionComponents();
        components.setTransactionType(type);
        components.setAmount(amount);
        components.setCurrency("643");
        components.setCountryCode("643");
        components.setCurrencyExponent("2");
        components.setTerminalCapabilities("E0C0F8");
        return components;
    }

    /**
     * One-shot holder for an asynchronous answer. A callback fills value or failure, and get()
     * waits until either is non-null. A null passed to set() counts as no answer. If both are set,
     * the failure wins and the assertion fails.
     */
    static class Result<T> {
        private T value;
        private String failure;

        void set(T value) {
            this.value = value;
        }

        void fail(String failure) {
            this.failure = failure;
        }

        T get() {
            await(() -> value != null || failure != null);
            assertTrue("failed: " + failure, failure == null);
            return value;
        }
    }

    /**
     * One card operation as the SDK runs it: the card data go to the host's parser, whose answer
     * (PIN required or not) comes back; a chip card's online answer goes back to the reader.
     */
    static class Operation implements CardReaderResponseExternalHandler, CardDataStatusTransactionHandler {
        /**
         * Posts to the main looper, so the host's answer runs on a later looper pass inside await,
         * not inside the reader's own callback.
         */
        private final Handler network = new Handler(Looper.getMainLooper());
        final CardReader reader;
        /**
         * Read when the posted online answer runs, so a test may change it any time before the
         * looper is idled.
         */
        String hostTlv = APPROVED;
        boolean pinRequired;
        /**
         * AID to select when the reader offers a list. When null, the first offered entry is
         * taken.
         */
        String application;
        CardData card;
        /**
         * Counts card-data deliveries, so a test can tell whether the reader sent card data more
         * than once.
         */
        int cardDataCount;
        String parsedTlv;
        CardTransType cardType;
        String onlineTlv;
        boolean online;
        List<String> applications;
        CompleteType completed;
        TransactionCompletionData hostCompleted;
        String error;

        Operation(CardReader reader) {
            this.reader = reader;
        }

        /**
         * Starts the read with this object as both the response handler and the status handler,
         * and ignores the progress callbacks. It returns this, so a test can write new
         * Operation(reader).read(c) and then await(op::ended).
         */
        Operation read(TransactionComponents components) {
            reader.readCard(components, this, new CardReaderProgressHandler() {
                @Override
                public void onPleaseInsertCard() {
                }

                @Override
                public void onCardInserted() {
                }

                @Override
                public void onPleaseRemoveCard() {
                }
            }, this);
            return this;
        }

        /**
         * A read ends on completion, host completion or an error. It also ends once online
         * verification is requested for a card that is not contact EMV, because only contact EMV
         * gets an online answer posted. A contactless card, for example, ends right at
         * onRequiredOnlineVerification.
         */
        boolean ended() {
            return completed != null || hostCompleted != null || error != null
                    || (online && cardType != CardTransType.CONTACT_EMV);
        }

        @Override
        public void onReceiveCardData(CardData cardData) {
            card = cardData;
            cardDataCount++;
            cardType = cardData.getCardType();
            parsedTlv = cardData.getTlv();
            // The parser's answer is posted rather than given inline. pinRequired is read when the
            // post runs, not when the card data arrive.
            network.post(() -> {
                SettingsSection settings = new SettingsSection();
                settings.setRequiredOnlinePin(pinRequired);
                settings.setPinByPassIsAllowed(false);
                ParserComponents parserComponents = new ParserComponents();
                parserComponents.setCardData(cardData);
                parserComponents.setSettingsSection(settings);
                reader.setCardDataProcessResultWithAdditionalSettings(parserComponents);
            });
        }

        @Override
        public void onRequiredOnlineVerification(CardData cardData, boolean isOnline) {
            // Relies on cardType set by an earlier onReceiveCardData. If no card data came first,
            // cardType is null and no answer is posted.
            onlineTlv = cardData.getTlv();
            online = true;
            if (cardType == CardTransType.CONTACT_EMV) {
                network.post(() -> {
                    VerificationComponents answer = new VerificationComponents();
                    answer.setTlv(hostTlv);
                    // Every posted answer carries the same fixed authorization code alongside
                    // hostTlv.
                    answer.setAuthCode("123456");
                    reader.setOnlineVerificationResult(answer);
                });
            }
        }

        @Override
        public void onRequiredApplicationSelection(List<String> list) {
            applications = list;
            // Answers synchronously, inside the callback. With application null and an empty list,
            // list.get(0) throws IndexOutOfBoundsException.
            reader.selectedApplicationIdentifier(application != null ? application : list.get(0));
            Uninterruptibles.sleepUninterruptibly(150, TimeUnit.MILLISECONDS); // a caller that is slow to return
        }

        @Override
        public void confirmOnlineVerification() {
        }

        @Override
        public void onCompleteTransaction(CompleteType type, String message) {
            completed = type;
        }

        @Override
        public void onTransactionWithHostCompleted(TransactionCompletionData data) {
            hostCompleted = data;
        }

        @Override
        public void success(CardData cardData) {
        }

        @Override
        public void unsupportedMethod() {
        }

        @Override
        public void error(String message) {
            error = message;
        }
    }
}

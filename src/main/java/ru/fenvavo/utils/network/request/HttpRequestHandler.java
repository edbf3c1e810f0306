/*
 * Sends one request several times on a schedule and reports the first conclusive answer to a
 * callback on the main thread. handleRequest stores the request's context in fields and starts a
 * working thread. That thread schedules SendHttpRequestTask at a fixed rate and waits on an
 * HttpResponseHolder until the attempts are used up or cleanup interrupts it. Each task claims an
 * attempt through canTaskBeStarted, announces retries through nextAttempt and makes the call on
 * its own thread. sendMessage sorts each answer into success, error, exception or ignorable, posts
 * a Message to the main-thread Handler and, on a final outcome, stops the pool and the working
 * thread.
 */
package ru.fenvavo.utils.network.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.net.ConnectException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.client.methods.HttpUriRequest;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.DeserializationException;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.log.CustomLog;
import ru.fenvavo.utils.network.response.HttpResponseHolder;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;
import ru.fenvavo.utils.network.util.ExceptionMapper;
import ru.fenvavo.utils.network.util.MappedException;

/**
 * Implementation, that handles network requests.
 */
public class HttpRequestHandler implements RequestHandler {

    /**
     * These are the Message.what codes sent to eventHandler; each one selects a single callback
     * method in createHandler.
     */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ERROR = 1;
    public static final int RESPONSE_EXCEPTION = 2;
    public static final int RESPONSE_REPEAT = 3;
    /**
     * Guava's builder names the pool threads Requests-0, Requests-1 and so on; daemon threads do
     * not keep the process alive.
     */
    private final ThreadFactory networkThreadFactory = new ThreadFactoryBuilder().setNameFormat("Requests-%d").
            setDaemon(true).build();
    private Handler eventHandler;
    /**
     * These fields describe the most recent handleRequest call, so one instance tracks one request
     * at a time.
     */
    private Deserializer deserializer;
    private Class<? extends Mappable> responseClass;
    private NetworkRequestCallbackReceiver callbackReceiver;
    private ScheduledThreadPoolExecutor requestTaskExecutor;
    private ResponseProcessingStrategy responseProcessingStrategy;
    /**
     * Counts the attempts not yet claimed. canTaskBeStarted decrements it on every scheduled tick,
     * so it drops below zero once all attempts are used.
     */
    private AtomicInteger attemptsLast;
    private Thread workingThread;
    /**
     * Holds the total number of attempts, fixed in handleRequest; nextAttempt compares it with
     * attemptsLast to number the retries.
     */
    private AtomicInteger count;

    @Override
    public void handleRequest(HttpUriRequest request,
                              Class<? extends Mappable> responseClass,
                              Deserializer deserializer,
                              NetworkRequestCallbackReceiver callbackReceiver,
                              HttpClientConfiguration clientConfiguration,
                              ResponseProcessingStrategy responseProcessingStrategy) {
        this.deserializer = deserializer;
        this.responseClass = responseClass;
        this.callbackReceiver = callbackReceiver;
        this.responseProcessingStrategy = responseProcessingStrategy;
        this.count = new AtomicInteger(clientConfiguration.getNumberOfAttempts());
        // The Handler is bound to the main Looper, so every callback runs on the main thread,
        // whichever thread posts the message.
        eventHandler = createHandler();
        workingThread = createWorkingThread(request, clientConfiguration);
        workingThread.start();
    }

    private Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is cast to match the code: a Mappable response, a MappedException or the
                // retry number. An unknown code is ignored.
                switch (msg.what) {
                    case RESPONSE_OK: {
                        callbackReceiver.onSuccess((Mappable) msg.obj);
                        break;
                    }
                    case RESPONSE_ERROR: {
                        callbackReceiver.onError((Mappable) msg.obj);
                        break;
                    }
                    case RESPONSE_EXCEPTION: {
                        callbackReceiver.onException((MappedException) msg.obj);
                        break;
                    }
                    case RESPONSE_REPEAT: {
                        callbackReceiver.onRepeat((Integer) msg.obj);
                        break;
                    }
                }
            }
        };
    }

    private Thread createWorkingThread(final HttpUriRequest request, final HttpClientConfiguration clientConfiguration) {
        return new Thread() {

            @Override
            public void run() {
                int numberOfAttempts = clientConfiguration.getNumberOfAttempts();
                // The counter is set here on the working thread before the first task is
                // scheduled, so no task can claim an attempt before it exists.
                attemptsLast = new AtomicInteger(numberOfAttempts);
                final HttpResponseHolder result = new HttpResponseHolder(HttpRequestHandler.this);
                try {
                    // numberOfAttempts must be positive, because zero would divide by zero in the
                    // interval below.
                    requestTaskExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(calculatePoolSize(numberOfAttempts),
                            networkThreadFactory);
                    // Interval in milliseconds: a timeout of 60 with 5 attempts gives 12000 ms; the
                    // interval is kept at least 1 ms, as scheduleAtFixedRate needs a positive period.
                    long interval = Math.max(1L, TimeUnit.SECONDS.toMillis(clientConfiguration.getTimeout()) / numberOfAttempts);
                    // The task makes its HTTP call on a separate thread, so a new attempt starts
                    // every interval even while earlier ones still wait for an answer. For
                    // example, a timeout of 60 with 5 attempts starts attempts at 0, 12, 24, 36
                    // and 48 seconds.
                    requestTaskExecutor.scheduleAtFixedRate(new SendHttpRequestTask(request, clientConfiguration,
                            HttpRequestHandler.this, result), 0, interval, TimeUnit.MILLISECONDS);

                    // Blocks on the holder until every attempt has been claimed, and at least for
                    // the first answer (the first attempt may claim before this thread looks); an
                    // interrupt from cleanup ends the wait.
                    do {
                        //noinspection ResultOfMethodCallIgnored
                        result.getValue();
                    } while (attemptsLast.get() > 0);
                } catch (InterruptedException e) {
                    // Both cleanup steps are guarded by checks, so this also runs when the
                    // interrupt came from an earlier cleanup.
                    interruptExecutionAndCleanUp();
                }
            }
        };
    }

    /**
     * The pool size is the smaller of the core count and the attempt count: 8 cores and 5 attempts
     * give 5, and 4 cores and 5 attempts give 4.
     */
    private int calculatePoolSize(int numberOfAttempts) {
        int systemNumberOfCores = Runtime.getRuntime().availableProcessors();
        if (systemNumberOfCores >= numberOfAttempts) {
            systemNumberOfCores = numberOfAttempts;
        }
        return systemNumberOfCores;
    }

    /**
     * Defines is more tasks for sending requests should be started or not.
     *
     * @return true, if more attempts for sending request are needed, otherwise false.
     */
    public boolean canTaskBeStarted() {
        // getAndDecrement tests and claims in one atomic step, so two concurrent ticks never both
        // take the last attempt. With 5 attempts the first five calls see 5, 4, 3, 2 and 1 and
        // return true; later calls see 0 or less and return false.
        int previousValue = attemptsLast.getAndDecrement();
        return previousValue > 0;
    }

    public void nextAttempt() {
        int attemptNumber;
        synchronized (this) {
            // This runs after a successful claim, so the result is the zero-based index of the
            // claimed attempt. With 5 attempts the first claim leaves 4 and gives 0, and the
            // second leaves 3 and gives 1.
            attemptNumber = this.count.get() - this.attemptsLast.get() - 1;
        }
        // The first attempt is not announced; retries are reported to onRepeat as 1, 2 and so on.
        if (attemptNumber > 0) {
            Message msg = new Message();
            msg.what = RESPONSE_REPEAT;
            msg.obj = attemptNumber;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Accepts what SendHttpRequestTask stores in the holder, a response string or an IOException,
     * and also a MappedException. Every final outcome except the MappedException branch also shuts
     * down the attempts.
     */
    public void sendMessage(Object result) {
        Message msg = new Message();
        if (result instanceof MappedException) {
            msg.what = RESPONSE_EXCEPTION;
            msg.obj = result;
            eventHandler.sendMessage(msg);
        } else if (result instanceof IOException) {
            // A certificate failure in the TLS handshake is reported at once, even with attempts
            // left. Any other IOException is reported only after the last attempt is claimed;
            // before that it sends nothing and a later answer is awaited.
            if (result instanceof SSLHandshakeException && ((SSLHandshakeException) result).getCause() instanceof
                    CertificateException) {

                msg.what = RESPONSE_EXCEPTION;
                msg.obj = ExceptionMapper.mapException((CertificateException) ((SSLHandshakeException) result).getCause());
                sendMessageAndCleanUp(eventHandler, msg);

            } else if (attemptsLast.get() <= 0) {
                // In this case a serious network error has occurred (or several network failures were occurred), that is equal
                // to the same error of Apache HttpClient.
                // So we need to notify about it by sending RESPONSE_EXCEPTION.
                msg.what = RESPONSE_EXCEPTION;
                msg.obj = ExceptionMapper.mapException((IOException) result);
                sendMessageAndCleanUp(eventHandler, msg);
            }

        } else {
            try {
                // Anything that is neither a MappedException nor an IOException is cast to String
                // and deserialized as the response body.
                final Mappable res = deserializer.deserialize(responseClass, (String) result);
                // While attempts remain, a response that the strategy wants repeated is dropped.
                // After the last claim it becomes a Connection timeout exception.
                if (responseProcessingStrategy.shouldBeRepeated(res)) {
                    // In this case we have received a response from a server, saying that something is not Ok, this could mean
                    // that a process of response forming is not complete and we need to receive a new one.
                    if (attemptsLast.get() <= 0) {
                        msg.what = RESPONSE_EXCEPTION;
                        msg.obj = new MappedException(new ConnectException(), "Connection timeout");
                        sendMessageAndCleanUp(eventHandler, msg);
                    }
                } else {
                    // Any response that does not need repeating is final: isSuccessful picks
                    // onSuccess or onError, and both receive the deserialized object.
                    if (responseProcessingStrategy.isSuccessful(res)) {
                        msg.what = RESPONSE_OK;
                    } else {
                        msg.what = RESPONSE_ERROR;
                    }
                    msg.obj = res;
                    sendMessageAndCleanUp(eventHandler, msg);
                }
            } catch (DeserializationException e) {
                // A body that cannot be deserialized ends the request at once, even when attempts
                // are left.
                msg.what = RESPONSE_EXCEPTION;
                msg.obj = ExceptionMapper.mapException(e);
                sendMessageAndCleanUp(eventHandler, msg);
            }
        }
    }

    private void sendMessageAndCleanUp(Handler eventHandler, Message msg) {
        eventHandler.sendMessage(msg);
        interruptExecutionAndCleanUp();
    }

    /**
     * The method is synchronized, so two threads reporting final outcomes do not interleave the
     * shutdown. shutdownNow stops future ticks and interrupts running pool tasks, but the HTTP
     * calls run on threads outside the pool and keep running. Interrupting the working thread ends
     * its wait on the holder.
     */
    private synchronized void interruptExecutionAndCleanUp() {
        if (requestTaskExecutor != null && !requestTaskExecutor.isTerminated()) {
            CustomLog.w("m4bank.network", "Thread Pool is being shutdowned");
            requestTaskExecutor.shutdownNow();
        }
        if (!workingThread.isInterrupted()) {
            workingThread.interrupt();
        }
    }
}

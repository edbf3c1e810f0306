package ru.fenvavo.utils.network.response;

import org.apache.http.annotation.ThreadSafe;

import ru.fenvavo.utils.network.request.HttpRequestHandler;

/**
 * This class should be used to keep the response from server within thread, which does request sending within async
 * mode. This way retrieved response will be handled in appropriate thread (set within {@link HttpRequestHandler}).
 */
@ThreadSafe /* Synchronized on get and set methods. */
public class HttpResponseHolder {
    private final Object sync = new Object();

    private Object value = null;
    private final HttpRequestHandler requestHandler;

    /**
     * Constructor for this class.
     * @param requestHandler  Reference to callback.
     */
    public HttpResponseHolder(HttpRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * This getter will be stuck before any value will be set.
     * @throws InterruptedException if this thread was interrupted.
     */
    public void getValue() throws InterruptedException {
        // The wait loop rechecks the value after each wake-up, so spurious wake-ups and
        // notifications for other waiters do not end the wait early.
        synchronized (sync) {
            while (value == null)
                sync.wait();
            // If the thread was interrupted, the value is dropped without reaching the handler,
            // but it is still cleared.
            if (!Thread.currentThread().isInterrupted())
                sendMessage();
            // Clearing the value makes the next call block until a new value is set, so each value
            // is handed over once.
            value = null;
        }
    }

    /**
     * Thread safety setter.
     * @param value  Request response holder.
     */
    public void setValue(Object value) {
        // notifyAll wakes every waiter, but the first one to take the lock clears the value and
        // the rest go back to waiting.
        synchronized (sync) {
            this.value = value;
            sync.notifyAll();
        }
    }

    /**
     * Sends message to handler, which should handle async response.
     */
    private void sendMessage() {
        requestHandler.sendMessage(value);
    }
}

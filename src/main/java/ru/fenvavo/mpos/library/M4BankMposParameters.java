/*
 * An immutable holder for the settings a client is created with: server URL, format, scheme,
 * iso3Language, an optional log appender, the Android context and the session-expiry callback.
 * Values are stored as given, without validation; client init passes most of them to the service
 * dispatcher.
 */
package ru.fenvavo.mpos.library;

import android.content.Context;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.library.external.SessionExpiringCallbackHandler;
import ru.fenvavo.mpos.service.network.Format;

public class M4BankMposParameters {
    private final String serverUrl;
    private final Format format;
    private final Scheme scheme;
    private final String iso3Language;
    private final Appender<ILoggingEvent> appender;
    private final Context context;
    private final SessionExpiringCallbackHandler sessionExpiringCallbackHandler;

    /**
     * Every field is final and set only here. A null appender is allowed and makes init skip
     * attaching it; the expiry callback is later wrapped in SessionExpiringHandlerImpl.
     */
    public M4BankMposParameters(String serverUrl, Format format, Scheme scheme, String iso3Language, Appender<ILoggingEvent> appender, Context context, SessionExpiringCallbackHandler sessionExpiringCallbackHandler) {
        this.serverUrl = serverUrl;
        this.format = format;
        this.scheme = scheme;
        this.iso3Language = iso3Language;
        this.appender = appender;
        this.context = context;
        this.sessionExpiringCallbackHandler = sessionExpiringCallbackHandler;
    }

    public Context getContext() {
        return context;
    }

    public Format getFormat() {
        return format;
    }

    public String getIso3Language() {
        return iso3Language;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public Appender<ILoggingEvent> getAppender() {
        return appender;
    }

    public SessionExpiringCallbackHandler getSessionExpiringCallbackHandler() {
        return sessionExpiringCallbackHandler;
    }
}

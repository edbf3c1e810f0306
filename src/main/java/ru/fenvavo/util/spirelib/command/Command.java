/*
 * Contract for commands: attach a connection, execute to send, and handle errors through onError.
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

import ru.fenvavo.util.spirelib.ConnectionThread;

public interface Command {
    void execute() throws IOException;

    void onError(Throwable e);

    void setConnectionThread(ConnectionThread connectionThread);
}

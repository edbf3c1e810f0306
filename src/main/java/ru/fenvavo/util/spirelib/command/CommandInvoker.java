/*
 * Holds one Command, replaced by each setCommand call, and runs it again on every execute.
 */
package ru.fenvavo.util.spirelib.command;

import java.io.IOException;

/**
 * Keeps the last command given to it and runs it on the caller's thread, so the same command can be
 * sent again when the device asks for a repeat. A write error goes to the command's onError.
 */
public class CommandInvoker {
    private Command command;

    public void setCommand(Command command) {
        this.command = command;
    }

    public Command getCommand() {
        return command;
    }

    public void execute() {
        try {
            // setCommand must be called before this. Only IOException is caught; any other
            // exception from the command reaches execute's caller.
            command.execute();
        } catch (IOException e) {
            command.onError(e);
        }
    }
}

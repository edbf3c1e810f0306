/*
 * Declares a cursor-style command sequence: take the next or last executed command, add, rewind,
 * skip, remove and clear.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.mpos.library.command.Command;

public interface CommandQueue {

    void clear();

    Command getNextCommand();

    Command getLastExecutedCommand();

    void addCommands(Command... commands);

    void returnCommandsToExecutionQueue(int count);

    void skipCommand();

    void removeCurrentCommand();
}

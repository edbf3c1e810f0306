package ru.fenvavo.mpos.library.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.fenvavo.mpos.library.command.Command;

/**
 * List of commands plus a cursor; commandToPeekIndex is the index of the next command, so the last
 * executed one sits just before it.
 */
public class Macro implements CommandQueue {

    private final List<Command> commandQueue;
    private int commandToPeekIndex;

    public Macro() {
        commandQueue = new ArrayList<>();
        commandToPeekIndex = 0;
    }

    /**
     * Gives null once the cursor is past the end; the cursor still moves, so a rewind by the number
     * of commands taken puts it back.
     */
    @Override
    public Command getNextCommand() {
        Command c = commandToPeekIndex < commandQueue.size() ? commandQueue.get(commandToPeekIndex) : null;
        commandToPeekIndex += 1;
        return c;
    }

    /**
     * New commands replace the queue only when at most one command is left to run; otherwise they
     * are dropped without notice.
     */
    @Override
    public void addCommands(Command... commands) {
        if (commandQueue.size() - 1 <= commandToPeekIndex) {
            commandQueue.clear();
            commandToPeekIndex = 0;
            commandQueue.addAll(Arrays.asList(commands));
        }
    }

    /**
     * A count larger than the cursor is cut down to the cursor, so the cursor stops at 0: cursor 2,
     * count 3 gives 0.
     */
    @Override
    public void returnCommandsToExecutionQueue(int count) {
        if (count > commandToPeekIndex) {
            count = commandToPeekIndex;
        }
        commandToPeekIndex -= count;
        // The cursor never stops at 1; it goes to 0 instead, so a rewind that lands on the second
        // command restarts from the first.
        if (commandToPeekIndex == 1) {
            commandToPeekIndex -= 1;
        }
    }


    /**
     * Throws when nothing has run yet, because the cursor is 0 and index -1 is read.
     */
    @Override
    public Command getLastExecutedCommand() {
        return commandQueue.get(commandToPeekIndex - 1);
    }

    @Override
    public void skipCommand() {
        commandToPeekIndex += 1;
    }

    @Override
    public void clear() {
        commandQueue.clear();
        commandToPeekIndex = 0;
    }

    /**
     * Removes the command under the cursor without moving the cursor, so the following command
     * takes its place.
     */
    @Override
    public void removeCurrentCommand() {
        commandQueue.remove(commandToPeekIndex);
    }
}

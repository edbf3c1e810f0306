package ru.fenvavo.mpos.library.command;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.fenvavo.mpos.service.commons.data.InternalResult;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Класс для вызова команд
 */
public class Invoker {

    private static final Logger log = LoggerFactory.getLogger(Invoker.class);

    /**
     * One worker thread runs every command, so commands run one at a time, in the order they were
     * submitted, and never on the caller's thread. A long-running command delays all commands
     * queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Выполняет команду
     *
     * @param command команда
     * @param handler обработчик, который используется в команде
     * @param <S> обработчик, который используется в команде
     */
    public <S extends Handler<? extends InternalResult>> void execute(final Command command, final S handler) {
        // Logged on the caller's thread at submission time. The command itself may run later.
        log.info(command.getClass().getSimpleName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Anything this call throws stays on the executor thread. The caller of execute
                // has already returned and does not see it.
                command.execute(handler);
            }
        });
    }

}

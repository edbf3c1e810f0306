package ru.fenvavo.mpos.library.command;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.service.commons.data.InternalResult;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Команда к интерактивному устройству / веб-сервису банка
 *
 * @param <T> обработчик на стороне интерактива / веб-сервиса
 */
public interface Command<T extends Handler<? extends InternalResult>> {

    /**
     * Проверяет есть ли возможность исполнения команды
     *
     * @param userHandler пользовательский обработчик
     * @return {@code true}, если команду можно исполнить
     */
    boolean canBeExecuted(CallbackHandler userHandler);

    /**
     * Исполняет команду с переданным обработчиком
     *
     * @param handler обработчик результата команды
     */
    void execute(T handler);

    /**
     * Определяет, является ли команда обязательной для исполнения
     *
     * @return true, если команда обязательная
     */
    boolean isRequired();
}

package ru.fenvavo.mpos.service.handling.transactions;

/**
 * <p>
 * Обработчик результата выполнения операции "Вход в сервисное меню"
 * </p>
 */
public interface EnterServiceMenuFlowHandler {

    /**
     * Метод, возвращающий результат вызова захода сервисное меню.
     */
    void onCompleted();
}

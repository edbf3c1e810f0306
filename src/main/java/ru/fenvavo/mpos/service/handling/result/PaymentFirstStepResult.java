package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;

/**
 * Структура ответа на первый шаг процедуры проведения оплаты по банковской карте.
 */
public class PaymentFirstStepResult extends TransactionFirstStepResult {

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     * @param description Описание результата операции.
     * @param workFlowData       Информация о типе текущей транзакции.
     */
    public PaymentFirstStepResult(ResultType resultType, String description, WorkFlowData workFlowData) {
        super(resultType, description);
        this.workFlowData = workFlowData;
    }

    /**
     * Информация о типе текущей транзакции.
     */
    private final WorkFlowData workFlowData;

    /**
     * Существует ли информация о типе текущей транзакции.
     *
     * @return true - существует, false - нет.
     */
    public boolean isWorkFlowExisted() {
        // This is null-safe and returns false when there is no workflow data.
        return workFlowData != null && workFlowData.isWorkFlowExisted();
    }

    /**
     * Получить информация о типе текущей транзакции.
     *
     * @return Информация о типе текущей транзакции.
     */
    public WorkFlowType getWorkFlowType() {
        // Unlike isWorkFlowExisted, this throws NullPointerException when the workflow data is
        // null; check isWorkFlowExisted first.
        return workFlowData.getWorkFlowType();
    }

    /**
     * Получить данные характеристик воркфлоу.
     * @return Данные характеристик воркфлоу.
     */
    public WorkFlowData getWorkFlowData() {
        return workFlowData;
    }
}

package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;

/**
 * Структура ответа на завершение процедуры авторизации оператора.
 */
public class SendLoginAndPasswordResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType   Результат завершения операции.
     * @param description  Описание результата операции.
     * @param workFlowData Информация о типе текущей транзакции.
     */
    public SendLoginAndPasswordResult(ResultType resultType, String description, WorkFlowData workFlowData) {
        super(resultType, description);
        this.workFlowData = workFlowData;
    }

    /**
     * Информация о типе текущей транзакции.
     */
    private final WorkFlowData workFlowData;

    /**
     * Существует ли структура с данными для работы с транзакцией.
     *
     * @return Существует ли структура с данными для работы с транзакцией.
     */
    public boolean isWorkFlowExisted() {
        // Like PaymentFirstStepResult, this checks for null, so it returns false
        // when the workflow data is null.
        return workFlowData != null && workFlowData.isWorkFlowExisted();
    }

    /**
     * Информация о типе текущей транзакции.
     *
     * @return Информация о типе текущей транзакции.
     */
    public WorkFlowType getWorkFlowType() {
        // This also throws NullPointerException when the workflow data is null.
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

package ru.fenvavo.mpos.service.internal;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.dto.GetTransactionsListDto;
import ru.fenvavo.mpos.service.dto.TransactionDateDto;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;
import ru.fenvavo.mpos.service.handling.SetTransactionDateHandler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;
import ru.fenvavo.mpos.service.handling.transactions.EnterServiceMenuFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.dto.EnterServiceMenuDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Transaction operations; results arrive through the handlers, so none of the methods return data.
 */
public interface TransactionService {

  /**
   * Общий запрос на проведение операции.
   *
   * @param data    - данные, необходимые для проведения операции
   * @param handler - обработчик результатов операции
   */
  void performTransaction(TransactionDto data, TransactionFlowHandler handler);

  /**
   * Завершение текущей операции
   */
  void completeTransaction();

  /**
   * Установка короткого номера карты
   *
   * @param data    - данные запроса
   * @param handler - обработчик результатов операции
   */
  void setCardShortPan(GetTransactionsListDto data, SetCardShortPanHandler handler);

  /**
   * Отмена текущей операции
   *
   * @param handler - обработчик результатов операции
   */
  void revertCurrentOperation(RevertCurrentOperationHandler handler);

  /**
   * Запрос на переотправку чека
   *
   * @param data    - данные для повторной отправки чека
   * @param handler - обработчик результатов операции
   */
  void resendReceipt(ResendReceiptDto data, ResendReceiptHandler handler);

  /**
   * Получение деталей транзакции
   *
   * @param data    - данные для получения деталей транзакции
   * @param handler - обработчик результатов операции
   */
  void getTransactionDetails(GetTransactionDetailsDto data, GetTransactionDetailsHandler handler);

  /**
   * Получение списка транзакций
   *
   * @param cardPaymentType - тип транзакции
   * @param deviceId        - идентификатор устройства
   * @param paymentType     - тип оплаты
   * @param offset          - смещение от начала списка
   * @param limit           - количество записей
   * @param handler         - обработчик результатов операции
   */
  void getTransactionList(TransactionType cardPaymentType, String deviceId, PaymentType paymentType, int offset, int limit, GetTransactionsListHandler handler);

  /**
   * Установка даты проведенной операции
   *
   * @param data    - дата проведенной операции
   * @param handler - обработчик результатов операции
   */
  void setTransactionDate(TransactionDateDto data, SetTransactionDateHandler handler);

  /**
   * Передача данных, введённых пользователем
   *
   * @param data - данные пользователя
   */
  void setUserInformation(TransactionConfirmationDto data);

  /**
   * Запуск процедуры сверки итогов во время транзакции.
   *
   * @param cardReader - {@link CardReader}, который используется для проведения операции
   * @param handler    - обработчик результатов операции. Должен быть инстансом обоих {@link Handler} и {@link ReconciliationFlowHandler}-ов
   * @param <T>        - тип универсального обработчика результатов операции
   */
  <T extends Handler<ReconciliationOperationResult> & ReconciliationFlowHandler>
  void performReconciliationDuringTransaction(CardReader cardReader, T handler);

  /**
   * Проведение оплаты наличными
   *
   * @param paymentHandler - обработчик платежных процедур
   */
  void makeCashPayment(PaymentHandler paymentHandler);

  /**
   * Проведение оплаты картой
   *
   * @param paymentHandler - обработчик платежных процедур
   */
  void makeCardPayment(PaymentHandler paymentHandler);

  /**
   * Вход в сервисное меню
   *
   * @param data    - данные для входа в сервисное меню
   * @param handler - обработчик результатов операции
   */
  void enterServiceMenu(EnterServiceMenuDto data, EnterServiceMenuFlowHandler handler);


  /**
   * Обработка онлайн-транзакции
   */
  void processOnlineTransaction();

  /**
   * Попытка повторного выполнения последнего запроса
   */
  void tryToRepeatExecuteLastRequest();
}

/*
 * Picks and builds the execution strategy for one transaction from the request's transaction type
 * and from whether a card reader is present, setting fields of the shared TransactionData along
 * the way. Each strategy built receives the same dto, data, network manager and location listener
 * that were given to the constructor. All of them therefore work on one transaction state. Card
 * strategies also get the reader itself. A reversal is assembled here from an online request
 * strategy and a confirm strategy over the same dto and data. A type a branch does not support
 * raises IllegalArgumentException instead of returning null.
 */
package ru.fenvavo.mpos.service.transactions.execution.factory;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ReversalConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.ReversalRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CardPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CardRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CashPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CashRefundTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReconciliationTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.ReversalTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;

/**
 * Класс-фабрика создания стратегий исполнения транзакции
 */
public class TransactionExecutionStrategyFactoryImpl implements AbstractTransactionExecutionStrategyFactory {

    /**
     * Запрос, исходные данные транзакции
     */
    private final TransactionDto transactionDto;

    /**
     * Данные выполнения транзакции
     */
    private final TransactionData transactionData;

    /**
     * Кэшированные данные
     */
    private final DynamicDataHolder dynamicDataHolder;

    /**
     * Менеджер сетевых соединений
     */
    private final NetworkManager networkManager;

    /**
     * Слушатель геолокации
     */
    private final LocationListenerImpl locationListener;

    /**
     * Only references are held. Each call of getTransactionExecutionStrategy builds a new strategy
     * over these same objects and writes to transactionData before returning it.
     */
    public TransactionExecutionStrategyFactoryImpl(TransactionDto transactionDto,
                                                   TransactionData transactionData,
                                                   DynamicDataHolder dynamicDataHolder,
                                                   NetworkManager networkManager,
                                                   LocationListenerImpl locationListener) {
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.dynamicDataHolder = dynamicDataHolder;
        this.networkManager = networkManager;
        this.locationListener = locationListener;
    }

    @Override
    public TransactionExecutionStrategy getTransactionExecutionStrategy() {
        AbstractTransactionExecutionStrategy strategy;

        // A null transaction type makes whichever switch runs below throw NullPointerException.
        TransactionType transactionType = transactionDto.getTransactionType();

        // The presence of a card reader decides between the card and cash branches, and the money
        // type is set before any strategy is built. A reversal goes online with the selected
        // transaction's data, with or without a reader.
        CardReader cardReader = transactionDto.getCardReader();
        // For example, PAYMENT with a reader enters this branch, while CANCEL with a reader fails
        // the test and is handled by the readerless branch as a reversal.
        if (cardReader != null && transactionType != TransactionType.CANCEL) {
            // This branch sets only the money type to CARD. Unlike the cash and reversal cases
            // below, it leaves the transaction type in transactionData as it was.
            transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CARD);
            switch (transactionType) {
                case PAYMENT:
                    strategy = new CardPaymentTransactionExecutionStrategy(
                            cardReader,
                            transactionDto,
                            transactionData,
                            networkManager,
                            locationListener);
                    break;
                case REFUND:
                    strategy = new CardRefundTransactionExecutionStrategy(
                            cardReader,
                            transactionDto,
                            transactionData,
                            networkManager,
                            locationListener);
                    break;
                case RECONCILIATION:
                    strategy = new ReconciliationTransactionExecutionStrategy(
                            cardReader,
                            transactionDto,
                            transactionData,
                            networkManager,
                            locationListener);
                    break;
                // Any type here other than PAYMENT, REFUND or RECONCILIATION ends up in this case;
                // CANCEL never does, because the condition above excludes it.
                default:
                    throw new IllegalArgumentException("Strategy for " + transactionType + " with card reader does not exist!");
            }
        } else {
            switch (transactionType) {
                case PAYMENT:
                    // The readerless cases write the transaction type into transactionData
                    // themselves, before building the strategy.
                    transactionData.setTransactionType(TransactionType.PAYMENT);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CASH);

                    strategy = new CashPaymentTransactionExecutionStrategy(
                            transactionDto,
                            transactionData,
                            networkManager,
                            locationListener);
                    break;
                case REFUND:
                    transactionData.setTransactionType(TransactionType.REFUND);
                    transactionData.setMoneyInteractionType(TransactionMoneyInteractionType.CASH);

                    // This constructor takes the network manager first, unlike the cash payment
                    // constructor above, so the argument order must be kept when editing.
                    strategy = new CashRefundTransactionExecutionStrategy(
                            networkManager,
                            transactionDto,
                            transactionData,
                            locationListener);
                    break;
                // A reversal sets no money interaction type. Both of its sub-strategies receive
                // the same dto and data instances as the reversal strategy.
                case CANCEL:
                    transactionData.setTransactionType(TransactionType.CANCEL);
                    strategy = new ReversalTransactionExecutionStrategy(
                            locationListener,
                            new ReversalRequestExecutionStrategy(networkManager, transactionDto, transactionData),
                            new ReversalConfirmRequestExecutionStrategy(networkManager, transactionDto, transactionData));
                    break;
                // Reached for RECONCILIATION without a reader, and for any other type not handled
                // above.
                default:
                    throw new IllegalArgumentException("Strategy for " + transactionType + " without card reader does not exist!");
            }
        }
        // A non-null strategy is always returned here, because every unhandled case throws before
        // this point.
        return strategy;
    }
}

// Stand-in for the maker's absent D200 terminal library (not on Maven Central): the outcome of an
// operation the terminal ran with its host.
package ru.fenvavo.util.d200lib.dto;

import java.util.Date;

import ru.fenvavo.util.d200lib.enums.CardEntryType;

public class OperationResultData {

    public String operation;
    public int resultCode;
    public String errorMessage;
    public String authorizationCode;
    public String rrn;
    public String transactionNumber;
    public String maskedCardNumber;
    public String cardExpiryDate;
    public String cardNumberHash;
    public String paymentSystemName;
    public String terminalNumber;
    public Date operationDateTime;
    public int requestId;
    public boolean pinEntered;
    public CardEntryType cardEntryType;
    public String receipt;
}

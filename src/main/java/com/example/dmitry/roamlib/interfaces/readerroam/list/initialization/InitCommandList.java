/*
 * Holds the reader's configuration collections: one set of application identifiers for contact
 * use, one for contactless use, a list of public keys, and three ordered lists of Parameter tags.
 * The tag lists start empty and are filled by setAmountDoList, setOnlineDOLList and
 * setResponseDOLList. Subclasses extend each list by calling the super method first and then
 * appending their own tags. The getters return the stored collections themselves, so changes made
 * through them show up here.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.list.initialization;

import com.example.dmitry.roamlib.enums.TypeTransRoam;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InitCommandList {

    protected Set<ApplicationIdentifier> aidsSet;
    protected Set<ApplicationIdentifier> aidsSetContactLess;
    protected List<PublicKey> publicKeyList;
    /**
     * These lists are protected so the subclass overrides can append to them directly.
     */
    protected List<Parameter> amountDOLList;
    protected List<Parameter> onlineDOLList;
    protected List<Parameter> responseDOLList;

    /**
     * Stores the given collections by reference and leaves the three tag lists null. The set…List
     * methods must not be called on an instance built this way, or they throw
     * NullPointerException.
     */
    public InitCommandList(Set<ApplicationIdentifier> aidsSet, Set<ApplicationIdentifier> aidsSetContactLess,
                           ArrayList<PublicKey> publicKeyList) {
        this.aidsSet = aidsSet;
        this.aidsSetContactLess = aidsSetContactLess;
        this.publicKeyList = publicKeyList;
    }

    /**
     * Starts every collection empty. Subclass constructors reach this one through the implicit
     * super call, so their tag lists exist.
     */
    public InitCommandList() {
        aidsSet = new HashSet<ApplicationIdentifier>();
        aidsSetContactLess = new HashSet<ApplicationIdentifier>();
        publicKeyList = new ArrayList<PublicKey>();
        amountDOLList = new ArrayList<Parameter>();
        onlineDOLList = new ArrayList<Parameter>();
        responseDOLList = new ArrayList<Parameter>();
    }

    public Set<ApplicationIdentifier> getAidKeys() {
        return aidsSet;
    }

    public Set<ApplicationIdentifier> getAidKeysContactLess() {
        return aidsSetContactLess;
    }

    public List<PublicKey> getPublicKeys() {
        return publicKeyList;
    }

    public List<Parameter> getAmountDoList() {
        return amountDOLList;
    }

    public List<Parameter> getOnlineDOLList() {
        return onlineDOLList;
    }

    public List<Parameter> getResponseDOLList() {
        return responseDOLList;
    }

    /**
     * Replaces the stored set by reference, so later changes to aids show through getAidKeys.
     */
    public void setAidKeys(Set<ApplicationIdentifier> aids, TypeTransRoam typetrans, String countryCode) {
        this.aidsSet = aids;
    }

    public void setAidKeysContactLess(Set<ApplicationIdentifier> aids, TypeTransRoam typetrans, String countryCode) {
        this.aidsSetContactLess = aids;
    }

    public void setPublicKeys(List<PublicKey> publicKeys) {
        this.publicKeyList = publicKeys;
    }

    /**
     * Appends rather than resets, so calling it twice puts every tag in twice. The list keeps the
     * insertion order shown, and subclasses add their tags after these.
     */
    public void setAmountDoList() {
        amountDOLList.add(Parameter.CardHolderName);
        amountDOLList.add(Parameter.Track2EquivalentData);
        amountDOLList.add(Parameter.PANSequenceNumber);
        amountDOLList.add(Parameter.ApplicationExpirationDate);
        amountDOLList.add(Parameter.ApplicationEffectiveDate);
        amountDOLList.add(Parameter.ApplicationIdentifier);
        amountDOLList.add(Parameter.AmountAuthorizedNumeric);
        amountDOLList.add(Parameter.ApplicationLabel);
        amountDOLList.add(Parameter.ApplicationCryptogram);
        amountDOLList.add(Parameter.UnpredictableNumber);
        amountDOLList.add(Parameter.CardholderVerificationMethodResult);
        amountDOLList.add(Parameter.IssuerApplicationData);
        amountDOLList.add(Parameter.ApplicationTransactionCounter);
        amountDOLList.add(Parameter.TransactionStatusInformation);
        amountDOLList.add(Parameter.TerminalApplicationIdentifier);
        amountDOLList.add(Parameter.ApplicationVersionNumber);
        amountDOLList.add(Parameter.PAN);
    }

    /**
     * Follows the same appending rule as setAmountDoList. Some tags are given as numbers resolved
     * through Parameter.getEnum rather than as named constants, and whatever getEnum returns is
     * added.
     */
    public void setOnlineDOLList() {
        onlineDOLList.add(Parameter.PAN);
        onlineDOLList.add(Parameter.ApplicationExpirationDate);
        onlineDOLList.add(Parameter.ApplicationEffectiveDate);
        onlineDOLList.add(Parameter.ApplicationIdentifier);
        onlineDOLList.add(Parameter.IssuerApplicationData);
        onlineDOLList.add(Parameter.AmountAuthorizedNumeric);
        onlineDOLList.add(Parameter.PANSequenceNumber);
        onlineDOLList.add(Parameter.ApplicationLabel);
        onlineDOLList.add(Parameter.getEnum(0x8C));
        onlineDOLList.add(Parameter.getEnum(0x9F10));
        onlineDOLList.add(Parameter.Track2EquivalentData);
        onlineDOLList.add(Parameter.ApplicationCryptogram);
        onlineDOLList.add(Parameter.CryptogramInformationData);
        onlineDOLList.add(Parameter.TransactionCurrencyCode);
        onlineDOLList.add(Parameter.TransactionDate);
        onlineDOLList.add(Parameter.TransactionStatusInformation);
        onlineDOLList.add(Parameter.TransactionType);
        onlineDOLList.add(Parameter.getEnum(0x82));
        onlineDOLList.add(Parameter.TransactionCurrencyExponent);
        onlineDOLList.add(Parameter.getEnum(0x84));
        onlineDOLList.add(Parameter.TerminalVerificationResults);
        onlineDOLList.add(Parameter.TerminalCountryCode);
        onlineDOLList.add(Parameter.ApplicationTransactionCounter);
        onlineDOLList.add(Parameter.UnpredictableNumber);
        onlineDOLList.add(Parameter.TerminalType);
        onlineDOLList.add(Parameter.TerminalCapabilities);
        onlineDOLList.add(Parameter.AmountOtherNumeric);
        onlineDOLList.add(Parameter.CardholderVerificationMethodResult);
    }

    /**
     * Follows the same appending rule, and it also mixes named constants with tags resolved by
     * number through Parameter.getEnum.
     */
    public void setResponseDOLList() {
        responseDOLList.add(Parameter.PAN);
        responseDOLList.add(Parameter.AmountAuthorizedNumeric);
        responseDOLList.add(Parameter.PANSequenceNumber);
        responseDOLList.add(Parameter.ApplicationLabel);
        responseDOLList.add(Parameter.TerminalVerificationResults);
        responseDOLList.add(Parameter.TransactionStatusInformation);
        responseDOLList.add(Parameter.Track2EquivalentData);
        responseDOLList.add(Parameter.ApplicationCryptogram);
        responseDOLList.add(Parameter.CryptogramInformationData);
        responseDOLList.add(Parameter.IssuerApplicationData);
        responseDOLList.add(Parameter.UnpredictableNumber);
        responseDOLList.add(Parameter.ApplicationTransactionCounter);
        responseDOLList.add(Parameter.TransactionDate);
        responseDOLList.add(Parameter.TransactionType);
        responseDOLList.add(Parameter.TransactionCurrencyCode);
        responseDOLList.add(Parameter.TerminalCountryCode);
        responseDOLList.add(Parameter.TerminalCapabilities);
        responseDOLList.add(Parameter.CardholderVerificationMethodResult);
        responseDOLList.add(Parameter.TerminalType);
        responseDOLList.add(Parameter.TransactionSequenceCounter);
        responseDOLList.add(Parameter.CardHolderName);
        responseDOLList.add(Parameter.AmountOtherNumeric);
        responseDOLList.add(Parameter.getEnum(0x4f));
        responseDOLList.add(Parameter.getEnum(0x82));
        responseDOLList.add(Parameter.getEnum(0x84));
    }
}

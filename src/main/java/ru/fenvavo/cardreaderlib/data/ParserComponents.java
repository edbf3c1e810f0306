/*
 * Pairs one SettingsSection with one CardData for passing between components.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

import ru.fenvavo.cardreaderlib.parser.carddata.CardData;

public class ParserComponents implements Serializable {

    /**
     * The field has the same name as its type, so in the methods below SettingsSection as a value
     * means this field.
     */
    private SettingsSection SettingsSection;
    private CardData cardData;

    public SettingsSection getSettingsSection() {
        return SettingsSection;
    }

    public void setSettingsSection(SettingsSection SettingsSection) {
        this.SettingsSection = SettingsSection;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }
}

/*
 * Picks a CardFormatType from the leading digits of a card number string, falling back to DEFAULT
 * when the input is null, shorter than four characters or matches no known prefix.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;

public class TransformerCardTransType {
    public static CardFormatType getTypeCard(String bin){
        CardFormatType cardFormatType = CardFormatType.DEFAULT;
        // Four characters are required even though most branches look only at the first one or
        // two, so a three-digit input such as "411" still yields DEFAULT.
        if (bin != null && bin.length()>=4) {
            String firstFourNumberCard = bin.substring(0,4);
            // The first-digit tests for 3 to 6 cannot hide the later two- and four-digit prefixes,
            // which start with 1 or 9; for example "9112..." reaches the last branch and gives
            // BELCARD, while "1400" matches nothing and stays DEFAULT.
            if (firstFourNumberCard.substring(0,1).equals("3")){
                //  American Express
                cardFormatType = CardFormatType.AMEX;
            } else if (firstFourNumberCard.substring(0,1).equals("4")){
                //  Visa card
                cardFormatType = CardFormatType.VISA;
            } else if (firstFourNumberCard.substring(0,1).equals("5")){
                //  Master card
                cardFormatType = CardFormatType.MASTER_CARD;
            } else if (firstFourNumberCard.substring(0,1).equals("6")){
                //  Maestro card
                cardFormatType = CardFormatType.MAESTRO;
            } else if (firstFourNumberCard.substring(0,2).equals("11")){
                //  China UnionPay
                cardFormatType = CardFormatType.CHINA_UNION_PAY;
            } else if (firstFourNumberCard.substring(0,2).equals("12")){
                //  Tcard
                cardFormatType = CardFormatType.TCARD;
            } else if (firstFourNumberCard.substring(0,2).equals("13")){
                //  Uzcard (Узбекистан)
                cardFormatType = CardFormatType.UZCARD;
            } else if (firstFourNumberCard.substring(0,4).equals("9112")){
                //  Belcard (Беларусь)
                cardFormatType = CardFormatType.BELCARD;
            }
        }
        return cardFormatType;
    }
}

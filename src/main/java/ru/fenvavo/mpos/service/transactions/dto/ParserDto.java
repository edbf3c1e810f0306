/*
 * Carries card data to be parsed, along with login and session: track data and its length, a TLV
 * string, key serial number, card reader number and card method. The nested Builder collects the
 * values through chained setters. build() hands the Builder to the private constructor, which
 * copies the values into final fields exposed only by getters.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * Dto запроса разбора данных карты.
 *
 * @see Builder
 */
public class ParserDto extends DataTransferObject {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** треки */
    private final String trackData;
    /** длина trackData */
    private final int trackLength;
    /** TLV */
    private final String tlv;
    /** номер ключа */
    private final String keySerialNumber;
    /** номер устройства чтения карт */
    private final String cardReaderNumber;

    /**
     * Card method as a plain string with no fixed set of values here. It is null if the Builder
     * never sets it.
     */
    private final String cardMethod;

    /**
     * Only build() calls this. It copies the Builder's current values, so later Builder changes do
     * not affect the built object.
     */
    private ParserDto(final Builder builder) {
        login = builder.login;
        session = builder.session;
        trackData = builder.trackData;
        trackLength = builder.trackLength;
        tlv = builder.tlv;
        keySerialNumber = builder.keySerialNumber;
        cardReaderNumber = builder.cardReaderNumber;
        cardMethod = builder.cardMethod;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getTrackData() {
        return trackData;
    }

    public int getTrackLength() {
        return trackLength;
    }

    public String getTlv() {
        return tlv;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getCardReaderNumber() {
        return cardReaderNumber;
    }

    public String getCardMethod() {
        return cardMethod;
    }

    public static class Builder {
        private String login;
        private String session;
        private String trackData;
        /**
         * Unlike in CardRefundDto, the track length here is a primitive int, so an unset length
         * becomes 0 and is never null. A caller passing a null Integer to trackLength(int) gets a
         * NullPointerException on unboxing.
         */
        private int trackLength;
        private String tlv;
        private String keySerialNumber;
        private String cardReaderNumber;
        private String cardMethod;

        public Builder login(final String login) {
            this.login = login;
            return this;
        }

        public Builder session(final String session) {
            this.session = session;
            return this;
        }

        public Builder trackData(final String trackData) {
            this.trackData = trackData;
            return this;
        }

        public Builder trackLength(final int trackLength) {
            this.trackLength = trackLength;
            return this;
        }

        public Builder tlv(final String tlv) {
            this.tlv = tlv;
            return this;
        }

        public Builder keySerialNumber(final String keySerialNumber) {
            this.keySerialNumber = keySerialNumber;
            return this;
        }

        public Builder cardReaderNumber(final String cardReaderNumber) {
            this.cardReaderNumber = cardReaderNumber;
            return this;
        }

        public Builder cardMethod(final String cardMethod) {
            this.cardMethod = cardMethod;
            return this;
        }

        public ParserDto build() {
            return new ParserDto(this);
        }
    }

}

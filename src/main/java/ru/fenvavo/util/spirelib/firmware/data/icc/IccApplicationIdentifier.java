/*
 * Describes one ICC application by a RID string, an index string and an optional payment system
 * name, built through the nested Builder. IccApplicationInstruction joins rid and index into the
 * AID it writes, so an unset rid or index shows up as the text "null" inside that AID.
 */
package ru.fenvavo.util.spirelib.firmware.data.icc;

public class IccApplicationIdentifier {
    private String rid;
    private String index;
    private String paymentSystemName;

    private IccApplicationIdentifier(final Builder builder) {
        rid = builder.rid;
        index = builder.index;
        paymentSystemName = builder.paymentSystemName;
    }

    public String getRid() {
        return rid;
    }

    public String getIndex() {
        return index;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public static class Builder {
        private String rid;
        private String index;
        /**
         * Null means no name was given; the instruction then looks the name up from the AID
         * instead.
         */
        private String paymentSystemName = null;

        public Builder rid(final String rid) {
            this.rid = rid;
            return this;
        }

        public Builder index(final String index) {
            this.index = index;
            return this;
        }

        public Builder paymentSystemName(final String paymentSystemName) {
            this.paymentSystemName = paymentSystemName;
            return this;
        }

        public IccApplicationIdentifier build() {
            return new IccApplicationIdentifier(this);
        }
    }
}

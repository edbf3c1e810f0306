/*
 * Immutable paging query for a merchant's users, assembled through the nested Builder. Each
 * builder method records one value and returns the builder for chaining, and build copies the
 * current values into a new instance. Unset builder fields keep Java defaults, so a bare build()
 * gives merchant 0, offset 0 and limit 0.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class GetMerchantUsersDto extends DataTransferObject {

    private final long merchantId;

    private final int offset;

    private final int limit;

    /**
     * Values are copied at build time, so later builder calls don't change an instance that was
     * already built.
     */
    private GetMerchantUsersDto(final Builder builder) {
        this.merchantId = builder.merchantId;
        this.offset = builder.offset;
        this.limit = builder.limit;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public static class Builder {

        private long merchantId;

        private int offset;

        private int limit;

        public Builder merchantId(final long merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder offset(final int offset) {
            this.offset = offset;
            return this;
        }

        public Builder limit(final int limit) {
            this.limit = limit;
            return this;
        }

        public GetMerchantUsersDto build() {
            return new GetMerchantUsersDto(this);
        }
    }
}

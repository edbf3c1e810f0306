/*
 * Holds a block size and a list of public keys, and is created only through the nested Builder
 * because the constructor is private.
 */
package ru.fenvavo.util.spirelib.firmware.data.cakeys;

import java.util.List;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

public class CakeysDto extends BaseDto {

    private int blockSize;
    private List<PublicKey> keys;

    private CakeysDto(Builder builder) {
        this.blockSize = builder.blockSize;
        this.keys = builder.keys;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public List<PublicKey> getKeys() {
        return keys;
    }

    public static class Builder {
        private final int defaultBlockSize = 64;
        /**
         * Block size stays 64 unless blockSize() is called, and keys stay null unless keys() is
         * given a list.
         */
        private int blockSize = defaultBlockSize;
        private List<PublicKey> keys = null;

        public Builder blockSize(int blockSize) {
            this.blockSize = blockSize;
            return this;
        }

        /**
         * Keeps the caller's list reference itself, and build() passes that reference on, so later
         * changes to the list show in the built object.
         */
        public Builder keys(List<PublicKey> keys) {
            this.keys = keys;
            return this;
        }

        public CakeysDto build() {
            return new CakeysDto(this);
        }
    }

}

/*
 * Splits a key string into fixed-length chunks: isQuantityLoadedBlock counts how many chunks are
 * needed, and getPartKey returns one chunk by zero-based step, where the last chunk may be
 * shorter.
 */
package ru.fenvavo.util.spirelib.firmware;

public class KeyLengthUtil {

    public KeyLengthUtil() {
    }

    /**
     * Returns 0 for a null or empty key or a non-positive block length, so callers can use the
     * count as a loop bound without extra checks.
     */
    public int isQuantityLoadedBlock(int lengthBlock, String key) {
        int quantity = 0;
        if (key != null && key.length() > 0 && lengthBlock > 0) {
            quantity = isQuantity(lengthBlock, key);
        }
        return quantity;
    }

    private int isQuantity(int lengthBlock, String key) {
        int quantity;
        if (key.length() <= lengthBlock) {
            quantity = 1;
        } else {
            int keyDoubleValue = new Double(key.length()).intValue();
            int lengthBlockDoubleValue = new Double(lengthBlock).intValue();
            // Ceiling division: for example, a key of 130 characters with block 64 gives
            // ceil(2.03) = 3 chunks.
            quantity = new Double(Math.ceil(Double.valueOf(new Double(keyDoubleValue)) / Double.valueOf((new Double(lengthBlockDoubleValue))))).intValue();
        }
        return quantity;
    }

    public String getPartKey(int lengthBlock, String key, int step) {
        String s = null;
        // Returns null for a negative step or a step past the last chunk; step 3 is rejected when
        // there are 3 chunks.
        if (key != null && key.length() > 0 && lengthBlock > 0 && step >= 0 && (step + 1) <= isQuantity(lengthBlock, key)) {
            int start = step * lengthBlock;
            int end = (step * lengthBlock) + lengthBlock;
            // Clamps end to the key length, so with 130 characters and block 64 step 2 takes
            // characters 128 to 130 rather than running to 192.
            end = end > key.length() ? key.length() : end;
            s = key.substring(start, end);
        }
        return s;
    }
}

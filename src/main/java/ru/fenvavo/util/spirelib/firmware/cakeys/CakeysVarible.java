/*
 * Names and defaults for cakeys.cfg entries: constants built with one argument are only key text
 * or prefixes and leave varible at 0, while the constants built with two arguments also carry the
 * default value CakeysInstruction writes.
 */
package ru.fenvavo.util.spirelib.firmware.cakeys;

public enum CakeysVarible {

    CAK_HEADER("#CAK_"),

    CAK_INDEX("#CAK_Index"),

    CAK_DEFAULT_KEY_ALGORITHM("CAK_DefaultKeyAlgorithm", 1),
    CAK_DEFAULT_CHECK_SUM_ALGORITHM("CAK_DefaultChecksumAlgorithm", 1),
    /**
     * 64 is both the chunk size written in the header and the split length used when the DTO gives
     * none.
     */
    CAK_MODULUS_CHUNK_SIZE("CAK_ModulusChunkSize", 64),
    CAK_CRL_SERIALS_PER_BLOCK("CAK_CrlSerialsPerBlock", 5),

    CAK_CHECKSUM("CAK_Checksum"),
    CAK_EXPONENT("CAK_Exponent"),
    CAK_MODULUS_CHUNKS("CAK_ModulusChunks"),

    CAK_MODULUS_CHUNK("CAK_ModulusChunk");

    private String header;
    private int varible;

    CakeysVarible(String enumValue) {
        this.header = enumValue;
    }

    CakeysVarible(String header, int varible) {
        this.header = header;
        this.varible = varible;
    }

    public int getVarible() {
        return varible;
    }

    public String getHeader() {
        return header;
    }
}

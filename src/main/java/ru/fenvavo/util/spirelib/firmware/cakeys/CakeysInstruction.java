/*
 * Writes the cakeys.cfg text from a CakeysDto: a fixed header of global settings, a blank line,
 * then one section per non-null PublicKey. Each section names the key by RID and index, gives its
 * checksum and exponent, and splits the key string into numbered modulus chunks through
 * KeyLengthUtil. The chunk size comes from the DTO when it is positive and otherwise from the
 * CAK_MODULUS_CHUNK_SIZE default; header and body apply the same rule, so the declared size
 * matches the real chunks. A null DTO or a null or empty key list yields null rather than an empty
 * file.
 */
package ru.fenvavo.util.spirelib.firmware.cakeys;

import ru.fenvavo.util.spirelib.firmware.Instruction;
import ru.fenvavo.util.spirelib.firmware.KeyLengthUtil;
import ru.fenvavo.util.spirelib.firmware.ServiceVarible;
import ru.fenvavo.util.spirelib.firmware.data.cakeys.CakeysDto;
import ru.fenvavo.util.spirelib.firmware.data.cakeys.PublicKey;

public class CakeysInstruction<T extends CakeysDto> extends Instruction<T> {

    public CakeysInstruction() {
        this.fileName = "cakeys.cfg";
    }

    public byte[] create(T cakeysDto) {
        // A new builder on every call keeps output from an earlier call on the same instance out
        // of this result.
        this.builder = new StringBuilder();
        if (cakeysDto != null && cakeysDto.getKeys() != null && cakeysDto.getKeys() != null && !cakeysDto.getKeys().isEmpty()) {
            addHeader(cakeysDto);
            addEnter();
            addBody(cakeysDto);
        }
        return getResultData();
    }

    /**
     * Every line is written as name = value; except the first, which is the bare #CAK_Index; line.
     */
    private void addHeader(CakeysDto cakeysDto) {
        this.builder.append(CakeysVarible.CAK_INDEX.getHeader());
        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
        this.builder.append(CakeysVarible.CAK_DEFAULT_KEY_ALGORITHM.getHeader());
        this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
        this.builder.append(CakeysVarible.CAK_DEFAULT_KEY_ALGORITHM.getVarible());
        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
        this.builder.append(CakeysVarible.CAK_DEFAULT_CHECK_SUM_ALGORITHM.getHeader());
        this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
        this.builder.append(CakeysVarible.CAK_DEFAULT_CHECK_SUM_ALGORITHM.getVarible());
        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
        this.builder.append(CakeysVarible.CAK_MODULUS_CHUNK_SIZE.getHeader());
        this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
        // A block size of 0 or less writes the default 64 instead.
        this.builder.append((cakeysDto != null && cakeysDto.getBlockSize() > 0) ? cakeysDto.getBlockSize() : CakeysVarible.CAK_MODULUS_CHUNK_SIZE.getVarible());
        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
        this.builder.append(CakeysVarible.CAK_CRL_SERIALS_PER_BLOCK.getHeader());
        this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
        this.builder.append(CakeysVarible.CAK_CRL_SERIALS_PER_BLOCK.getVarible());
        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
    }

    /**
     * Null keys are skipped. A key's section ends with a blank line only when it produced chunks,
     * and one more blank line closes the whole body.
     */
    private void addBody(CakeysDto cakeysDto) {
        for (PublicKey publicKey : cakeysDto.getKeys()) {
            if (publicKey != null) {
                this.builder.append(CakeysVarible.CAK_HEADER.getHeader());
                this.builder.append(publicKey.getRid());
                this.builder.append(ServiceVarible.UNDER_SCORE.getServiceValue());
                this.builder.append(publicKey.getIndex());
                this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
                this.builder.append(CakeysVarible.CAK_CHECKSUM.getHeader());
                this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
                this.builder.append(publicKey.getCheckSum());
                this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
                this.builder.append(CakeysVarible.CAK_EXPONENT.getHeader());
                this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
                this.builder.append(publicKey.getExponent());
                this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
                this.builder.append(CakeysVarible.CAK_MODULUS_CHUNKS.getHeader());
                this.builder.append(ServiceVarible.EQUALITY.getServiceValue());

                String key = publicKey.getKey();
                // The same block size as the header is used here: a non-positive DTO block size
                // falls back to the enum default.
                int blockSize = cakeysDto.getBlockSize() > 0 ? cakeysDto.getBlockSize() : Integer.parseInt(String.valueOf(CakeysVarible.CAK_MODULUS_CHUNK_SIZE.getVarible()));
                KeyLengthUtil keyLengthUtil = new KeyLengthUtil();
                // A 130-character key with block 64 gives 3; a null or empty key gives 0, which is
                // still written as the chunk count, but no chunk lines follow it.
                int quantityLoadedBlock = keyLengthUtil.isQuantityLoadedBlock(blockSize, key);

                this.builder.append(quantityLoadedBlock);
                this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());

                if (quantityLoadedBlock > 0) {
                    for (int counter = 0; counter < quantityLoadedBlock; counter++) {
                        this.builder.append(CakeysVarible.CAK_MODULUS_CHUNK.getHeader());
                        // Chunk numbers in the file start at 1, while the step passed to
                        // getPartKey starts at 0.
                        this.builder.append(counter + 1);
                        this.builder.append(ServiceVarible.EQUALITY.getServiceValue());
                        this.builder.append(keyLengthUtil.getPartKey(blockSize, key, counter));
                        this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
                    }
                    addEnter();
                }
            }
        }
        addEnter();
    }
}

/*
 * Tests CheckCharacterCalculator and SpireResponseValidator on frames laid out as STX, payload,
 * ETX and one trailing check character, which is the XOR of the payload's characters and ETX.
 */
package ru.fenvavo.util.spirelib.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.fenvavo.util.spirelib.util.CheckCharacterCalculator;

public class SpireResponseValidatorTest {
    private static final char STX = 0x02, ETX = 0x03;

    private final SpireResponseValidator validator = new SpireResponseValidator();

    @Test
    public void checkCharacterIsTheXorOfPayloadAndEtx() {
        assertEquals(0x03 ^ '1' ^ '5' ^ '1', CheckCharacterCalculator.calculateCheckCharacter("151"));
        // For "5410", '5'^'4' and '1'^'0' are both 0x01 and cancel out, so only ETX is left.
        assertEquals(ETX, CheckCharacterCalculator.calculateCheckCharacter("5410"));
    }

    @Test
    public void frameIsTakenWhenCompleteAndOnlyWithItsCheckCharacter() {
        String payload = "1510SPM204172.4.11";
        char check = (char) CheckCharacterCalculator.calculateCheckCharacter(payload);
        String frame = STX + payload + ETX;
        // Without its check character the frame is incomplete, and flipping the check's lowest bit
        // makes validate reject it.
        assertFalse(validator.checkConsistency(frame));
        assertTrue(validator.checkConsistency(frame + check));
        assertTrue(validator.validate(frame + check));
        assertFalse(validator.validate(frame + (char) (check ^ 0x01)));

        // A check character equal to ETX still completes and validates the frame.
        String etxChecked = STX + "5410" + ETX + ETX;
        assertTrue(validator.checkConsistency(etxChecked));
        assertTrue(validator.validate(etxChecked));
    }
}

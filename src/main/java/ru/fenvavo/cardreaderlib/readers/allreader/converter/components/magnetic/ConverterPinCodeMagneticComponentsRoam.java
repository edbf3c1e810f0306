/*
 * Builds Roam PinCodeMagneticData from parsed card components, pairing a fixed key locator with
 * the card number's last four digits.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.magnetic;

import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;

import ru.fenvavo.cardreaderlib.data.ParserComponents;

public class ConverterPinCodeMagneticComponentsRoam extends ConverterPinCodeMagneticComponents<PinCodeMagneticData> {
    /**
     * Set once in the constructor, so every object built by this converter carries the same key
     * locator.
     */
    private String keyLocator;

    public ConverterPinCodeMagneticComponentsRoam() {
        keyLocator = "00010001";
    }

    @Override
    public PinCodeMagneticData createPinCodeMagneticComponents(ParserComponents parserComponents) {
        PinCodeMagneticData pinCodeMagneticData;

        if (parserComponents == null) {
            pinCodeMagneticData = null;
        } else {
            pinCodeMagneticData = new PinCodeMagneticData();
            pinCodeMagneticData.setKeyLocator(keyLocator);
            // getCardData() must return non-null here, or this line throws NullPointerException.
            pinCodeMagneticData.setLast4Pan(parserComponents.getCardData().getLast4DigitsCardNumber());
        }

        return pinCodeMagneticData;
    }
}

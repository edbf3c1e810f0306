/*
 * Copies the three terminal action codes (default, denial, online) from TacsComponents into a new
 * Roam TacsData, and returns null for null input.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.tacs;

import com.example.dmitry.roamlib.data.external.TacsData;

import ru.fenvavo.cardreaderlib.data.TacsComponents;

public class ConverterTacsComponentsRoam extends ConverterTacsComponents<TacsData> {

    @Override
    public TacsData createTacsComponents(TacsComponents tacsComponents){

        TacsData tacsData;

        if (null == tacsComponents) {
            tacsData = null;
        }
        else {
            // Values are passed through unchanged; no format conversion is done here.
            tacsData = new TacsData();
            tacsData.setTacDefault(tacsComponents.getTacDefault());
            tacsData.setTacDenial(tacsComponents.getTacDenial());
            tacsData.setTacOnline(tacsComponents.getTacOnline());
        }
        return tacsData;
    }
}

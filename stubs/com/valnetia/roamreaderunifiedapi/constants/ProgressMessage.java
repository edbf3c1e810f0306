// Stand-in for the Roam reader SDK (not on Maven Central): prompts a reader shows while it works.
package com.valnetia.roamreaderunifiedapi.constants;

public enum ProgressMessage {
    PleaseInsertCard, PleaseRemoveCard, CardInserted, ICCErrorSwipeCard, CardHolderPressedCancelKey, FirstPinEntryPrompt
}

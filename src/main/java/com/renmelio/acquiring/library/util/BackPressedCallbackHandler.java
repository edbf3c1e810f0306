/*
 * Callback for a back press; allLayers is passed straight to the implementer.
 */
package com.renmelio.acquiring.library.util;

public interface BackPressedCallbackHandler {
    void clickButton(boolean allLayers);
}

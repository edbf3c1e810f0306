/*
 * Exit callback; allLayers is passed through to the implementer.
 */
package com.renmelio.acquiring.library.util;

public interface KillProcessCallBackHandler {
    void exit(boolean allLayers);
}

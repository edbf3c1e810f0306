/*
 * Active scanner screen: FIRST expects 12-character codes, SECOND 28-character codes.
 */
package com.renmelio.acquiring.workflow.scaner.data;

public enum ScreenCode {
    FIRST, SECOND, UNKNOWN
}

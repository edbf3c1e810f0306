/*
 * Two choices for leaving: ending the process or finishing the activity.
 */
package com.renmelio.acquiring.library.util;

public enum ExitType {

    KILL_PROCESS, FINISH_ACTIVITY
}

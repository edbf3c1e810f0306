package com.renmelio.acquiring.core.enums;

/**
 * Ten states in declaration order, from DEFAULT through FINISH_UPDATE and FINISH_ERROR.
 */
public enum FirmWareWindow {
    DEFAULT ,
    LOAD_SERV ,
    TURN_ON_READER ,
    INSTALL_PROCESS ,
    ON_CONNECTED_READER ,
    DISCONNECTED_READER ,
    INIT_READER ,
    VIEW_READERS ,
    FINISH_UPDATE ,
    FINISH_ERROR
}

/*
 * Holds the session identifier to end, fixed at construction and exposed read-only.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class LogOutDto extends DataTransferObject {

    /**
     * Сессия
     */
    private final String session;

    public LogOutDto(final String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

}

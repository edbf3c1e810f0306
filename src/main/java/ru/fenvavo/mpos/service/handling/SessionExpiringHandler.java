/*
 * Single-method callback interface whose onSessionExpired takes no arguments and returns nothing.
 */
package ru.fenvavo.mpos.service.handling;

public interface SessionExpiringHandler
{
    void onSessionExpired();
}

package ru.fenvavo.mpos.service.data;

/**
 * Holds a resource id for the app name string.
 */
final class string {
    /** Application human-readable name
     */
    public static int app_name = 2130837504;
}

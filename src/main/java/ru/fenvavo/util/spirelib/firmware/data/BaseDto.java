/*
 * Empty supertype with no members, extended by CakeysDto and ContactLessArrayDto.
 */
package ru.fenvavo.util.spirelib.firmware.data;

public class BaseDto {
}

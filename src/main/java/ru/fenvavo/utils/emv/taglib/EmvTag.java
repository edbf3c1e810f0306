/*
 * Contract for tag constants, each exposing its tag number as a string.
 */
package ru.fenvavo.utils.emv.taglib;

public interface EmvTag {

    String getTagNumber();

}

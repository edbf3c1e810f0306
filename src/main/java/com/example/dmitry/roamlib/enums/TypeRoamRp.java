/*
 * Reader model selector with two named models and a default.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeRoamRp {
    RP350,
    RP750,
    DEFAULT
}

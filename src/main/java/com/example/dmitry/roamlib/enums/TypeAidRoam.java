/*
 * Two kinds of AID: plain and contactless.
 */
package com.example.dmitry.roamlib.enums;

public enum TypeAidRoam {
    AID,
    AID_CONTACTLESS
}

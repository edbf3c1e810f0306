/*
 * Marker type for objects the network layer serializes and deserializes.
 */
package ru.fenvavo.utils.network;

import java.io.Serializable;

public interface Mappable extends Serializable {
}

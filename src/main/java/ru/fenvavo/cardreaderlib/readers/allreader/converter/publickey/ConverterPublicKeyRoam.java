/*
 * Copies the library's public keys into the Roam library's PublicKey type, giving a new list in
 * the input's order.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.publickey;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;

public class ConverterPublicKeyRoam extends ConverterPublicKey<com.valnetia.roamreaderunifiedapi.data.PublicKey> {

  @Override
  public List<com.valnetia.roamreaderunifiedapi.data.PublicKey> createPublicKeyList(List<PublicKey> publicKeys) {

    List<com.valnetia.roamreaderunifiedapi.data.PublicKey> publicKeyList = new ArrayList<>();
    // A null list throws NullPointerException here, and an empty list yields an empty result. Each
    // element passes application id, index, key and exponent to the Roam constructor in that
    // order.
    for (PublicKey element: publicKeys) {
      publicKeyList.add(new com.valnetia.roamreaderunifiedapi.data.PublicKey(element.getApplicationId(), element.getIndex(), element.getKey(), element.getExponent()));
    }
    return publicKeyList;
  }
}

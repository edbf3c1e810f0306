/*
 * Generic base for turning the library's PublicKey list into reader-specific keys; this version
 * returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.publickey;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.PublicKey;

public class ConverterPublicKey<T> {

  public List<T> createPublicKeyList(List<PublicKey> publicKeys) {
    return null;
  }
}

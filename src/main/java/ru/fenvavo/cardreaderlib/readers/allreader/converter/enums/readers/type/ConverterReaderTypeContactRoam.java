/*
 * Translates the library's ReaderTypeContact into the Roam library's TypeReaderContactRoam,
 * matching CONTACT and CONTACT_LESS by name.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.readers.type;

import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;

import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;

public class ConverterReaderTypeContactRoam extends ConverterReaderTypeContact<TypeReaderContactRoam> {

  @Override
  public TypeReaderContactRoam createReaderTypeContact(ReaderTypeContact readerTypeContact) {

    // Returned for null or for any ReaderTypeContact value other than CONTACT and CONTACT_LESS;
    // the == checks cannot throw on null.
    TypeReaderContactRoam typeReaderContactRoam = TypeReaderContactRoam.UNKNOWN;
    if (readerTypeContact == ReaderTypeContact.CONTACT) {
      typeReaderContactRoam = TypeReaderContactRoam.CONTACT;
    } else if (readerTypeContact == ReaderTypeContact.CONTACT_LESS) {
      typeReaderContactRoam = TypeReaderContactRoam.CONTACT_LESS;
    }

    return typeReaderContactRoam;
  }
}

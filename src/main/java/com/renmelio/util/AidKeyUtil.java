/*
 * Tracks, per reader name, whether its public keys have been marked submitted, and saves the list
 * of readers to "KeysAid.dat" in the app's files. ReconciliationKeyAid loads that list and then
 * does one of three things: it adds an entry for an unknown reader, refreshes a known reader whose
 * stored keys differ from the configured ones, or reads or sets the reader's submit flag. It
 * returns true when the reader is new, its keys changed, or its flag is not "true", and false
 * otherwise. getLengthPublicKeyRid is a separate length check on one key.
 */
package com.renmelio.util;

import android.content.Context;

import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.util.reader.types.ReaderMatchType;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.ArrayList;

public class AidKeyUtil {

	public static boolean ReconciliationKeyAid(String readerNumber,
			Context context, String nameflag) {
		Reader readerUser = null;
		ArrayList<Reader> readersTemp;
		Object ob = Util.readObjectFromFile(context, "KeysAid.dat");

		ReaderMatchType readerMatchType = new ReaderMatchType();
		// verificationTypesReader turns whatever object was read from the file into a reader list;
		// a null result means there is no usable list, and a fresh one is started.
		readersTemp = readerMatchType.verificationTypesReader(ob);

		if (readersTemp == null) {
			Reader readerTemp = new Reader();

			readersTemp = new ArrayList<Reader>();
			// Keys come from the first configured reader whose name is contained in readerNumber;
			// with no match, or a null readerNumber, the new entry is saved without keys from
			// Config.
			for (int m = 0; m < Config.readers.size(); m++) {
				if (readerNumber != null && readerNumber.contains(Config.readers.get(m).getReaderName())) {
					readerTemp.publicKeys(Config.readers.get(m).getPublicKeys());
					break;
				}
			}
			// New entries start with the flag "false", so the method returns true for them.
			readerTemp.setAidFlag("false");
			readerTemp.readerName(readerNumber);
			readersTemp.add(readerTemp);
			Util.writeObjectToFile(context, readersTemp, "KeysAid.dat");
		} else {
			for (int i = 0; i < readersTemp.size(); i++) {
				if (readersTemp.get(i).getReaderName().equals(readerNumber)) {
					// The configured keys are looked up by Config.readerNumber, not by the
					// readerNumber argument.
					readerUser = Util.getReaderFromConfig(Config.readerNumber);
					for (int ii = 0; ii < readersTemp.get(i).getPublicKeys()
							.size(); ii++) {
						// Compares keys by position, so a reordered key list counts as changed.
						// The size check runs before get(ii), so a shorter configured list
						// counts as changed.
						if (readersTemp.get(i).getPublicKeys().size() != readerUser
								.getPublicKeys().size()
								|| !readersTemp.get(i).getPublicKeys().get(ii)
										.getKey()
										.equals(readerUser.getPublicKeys().get(ii).getKey())) {
							readersTemp.get(i).publicKeys(
									readerUser.getPublicKeys());
							readersTemp.get(i).setAidFlag("false");
							Util.writeObjectToFile(context, readersTemp,
									"KeysAid.dat");
							return true;
						}
					}
					// A null flag is treated as "false" before the string comparison below; this
					// change is written to the file only if the submit branch runs.
					if (readersTemp.get(i).getAidFlag() == null) {
						readersTemp.get(i).setAidFlag("false");
					}
					// "SubmitPublicKey" sets the flag to "true", saves and returns false; any
					// other nameflag only reads the flag, giving false once a submit has been
					// recorded and true before that.
					if (nameflag.equals("SubmitPublicKey")) {
						readersTemp.get(i).setAidFlag("true");
						Util.writeObjectToFile(context, readersTemp,
								"KeysAid.dat");
						return false;
					} else {
						if (readersTemp.get(i).getAidFlag().equals("true")) {
							return false;
						} else {
							return true;
						}
					}
				}
			}
			// Reached when the file holds readers but none is named readerNumber: a new entry is
			// appended and the whole list is rewritten.
			Reader readerTemp = new Reader();
			for (int m = 0; m < Config.readers.size(); m++) {
				if (readerNumber != null && readerNumber.contains(Config.readers.get(m).getReaderName())) {
					readerTemp.publicKeys(Config.readers.get(m).getPublicKeys());
					break;
				}
			}
			readerTemp.setAidFlag("false");
			readerTemp.readerName(readerNumber);
			readersTemp.add(readerTemp);
			Util.writeObjectToFile(context, readersTemp, "KeysAid.dat");
		}
		return true;
	}

	public static boolean getLengthPublicKeyRid(PublicKey pb) {
		// Only an RID of exactly 10 characters gives true.
		int i = 10;
		boolean flag = false;
		if (pb.getRID().length() == i)
			flag = true;
		return flag;
	}

}

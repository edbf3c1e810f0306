/*
 * Keeps one record per reader KSN in KeysTpkKcv.dat, holding the terminal PIN key and check value
 * from Config and a string flag. ReconciliationKeyTpkKcv returns true when there is no file, when
 * the KSN is unknown, or when the stored key differs from Config.keyTpk; each of these cases
 * writes a fresh record with the flag "false". When the key matches and flagwrite is "RawCommand",
 * it sets the flag to "true" and returns false. Otherwise it returns true until that flag is set.
 */
package com.renmelio.util;

import android.content.Context;

import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.List;

public class TpkKeyUtil {

	 public static boolean ReconciliationKeyTpkKcv(String KsnReader, Context context, String flagwrite) {
		 Reader readerTemp = null;
		 boolean nameFlag = false;
		 
         List<Reader> readersTemp = (List<Reader>) Util.readObjectFromFile(context, "KeysTpkKcv.dat");
         if (readersTemp == null) {
				readerTemp = new Reader();
				readersTemp = new ArrayList<Reader>();
				readerTemp.terminalPinKey(Config.keyTpk);
				readerTemp.keyCheckValue(Config.keyKcv);	
				readerTemp.setTpkFlag("false");
				readerTemp.setKsn(KsnReader);
				readersTemp.add(readerTemp);
				Util.writeObjectToFile(context, readersTemp, "KeysTpkKcv.dat");
			 	return true;
			 
		 }
	 
		 // Only the first record with this KSN is examined, and every path inside this branch
		 // returns.
		 for (int i = 0; i < readersTemp.size(); i++) {
			 if (readersTemp.get(i).getKsn().equals(KsnReader)) {
				 	if (readersTemp.get(i).getTerminalPinKey().equals(Config.keyTpk)) {
				 		nameFlag = true;
				 		if (flagwrite.equals("RawCommand")) {
				 		readersTemp.get(i).setTpkFlag("true");
						Util.writeObjectToFile(context, readersTemp, "KeysTpkKcv.dat");
				 		return false;
				 		} else {
				 		return !readersTemp.get(i).getTpkFlag().equals("true");
				 		}
					 }
					 readersTemp.get(i).terminalPinKey(Config.keyTpk);
					 readersTemp.get(i).keyCheckValue(Config.keyKcv);	
					 readersTemp.get(i).setTpkFlag("false");
					 Util.writeObjectToFile(context, readersTemp, "KeysTpkKcv.dat");
					 return true;
			 }
		}
		 
		 if (!nameFlag) {
			   // writing a record from the current ksn
				readerTemp = new Reader();
				readerTemp.terminalPinKey(Config.keyTpk);
				readerTemp.keyCheckValue(Config.keyKcv);	
				readerTemp.setTpkFlag("false");
				readerTemp.setKsn(KsnReader);
				readersTemp.add(readerTemp);
				Util.writeObjectToFile(context, readersTemp, "KeysTpkKcv.dat");
		 }
		 
		 return true;
	   }

}

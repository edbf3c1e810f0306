/*
 * Keeps a process-wide static list of reader holders, so a reader's server number can be stored
 * once and found again through an equal holder.
 */
package com.renmelio.interfaces.initialization;

import java.util.ArrayList;
import java.util.List;

public class ReadersDataHolder {
	public static List<ReaderDataHolder> readersDataHolder = new ArrayList<ReaderDataHolder>();
	
	/**
	 * Returns null, not -1, for a null argument, an empty list or no equal entry; otherwise it
	 * returns the first matching index.
	 */
	public static Integer searchReader(ReaderDataHolder searchReader){
		Integer indexPosition = null;
		if(searchReader != null){
			if(!readersDataHolder.isEmpty()){
				indexPosition = readersDataHolder.indexOf(searchReader);
			}
		}
		if(indexPosition != null && indexPosition == -1){
			indexPosition = null;
		}
		return indexPosition;
	}
	
	public static void addreader(ReaderDataHolder reader){
		readersDataHolder.add(reader);
	}
	
	/**
	 * A null index fails when it is unboxed, and an index outside the list throws, so pass only a
	 * non-null result of searchReader.
	 */
	public static String getNumberReader(Integer indexReader){
		return readersDataHolder.get(indexReader).getServerNumber();
	}
	
	public static void cleanList(){
		// A new list replaces the old one instead of clearing it, so code still holding the old
		// list keeps its old entries.
		readersDataHolder = new ArrayList<ReaderDataHolder>();
	}
}

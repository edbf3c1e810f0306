/*
 * Finds a reader in a server response list by its reader number.
 */
package com.renmelio.interfaces.initialization;

import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.List;

public class SearchReader {

	/**
	 * Linear scan that returns the first reader whose number equals readerName, or null when none
	 * matches or the list is empty.
	 */
	public static Reader getReader(List<Reader> readers, String readerName) {
		Reader readerResponse = null;

		for (Reader r : readers) {
			if (r.getReaderNumber().equals(readerName)) {
				readerResponse = r;
				break;
			}
		}

		return readerResponse;
	}

}

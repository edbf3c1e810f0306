package ru.fenvavo.cardreaderlib.readers.spire.load;

import java.io.IOException;

/**
 * Source of raw bytes for the Spire reader; implementations report load failures as IOException.
 */
public interface ContentLoader {

	/**
	 * Load contents
	 * 
	 * @return {@code byte[]}
	 * @throws IOException
	 */
	public byte[] loadContent() throws IOException;
}

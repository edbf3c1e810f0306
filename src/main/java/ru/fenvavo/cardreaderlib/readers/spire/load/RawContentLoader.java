package ru.fenvavo.cardreaderlib.readers.spire.load;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class RawContentLoader implements ContentLoader {

	private final Context context;
	private final String fileNameWithoutExtension;

	/**
	 * Drops only the last extension, so "a.b.bin" becomes "a.b", since raw resources are looked up
	 * by name without extension.
	 */
	public RawContentLoader(Context context, String fileNameWithExtension) {
		this.context = context;
		if (fileNameWithExtension.contains(".")) {
			fileNameWithoutExtension = fileNameWithExtension.substring(0, fileNameWithExtension.lastIndexOf("."));
		} else {
			fileNameWithoutExtension = fileNameWithExtension;
		}
	}

	@Override
	public byte[] loadContent() throws IOException {
		try {
			InputStream in = context.getResources().openRawResource(
					context.getResources().getIdentifier(fileNameWithoutExtension, "raw", context.getPackageName()));
			// The buffer is sized from available() and filled by a single read call, so the result
			// holds only what that one read returned.
			byte[] data = new byte[in.available()];
			in.read(data);
			return data;
		} catch (Resources.NotFoundException e) {
			throw new IOException(e);
		}
	}
}

/*
 * Reads the bytes of an Android raw resource named by a file name. The constructor strips the
 * extension, because raw resources are looked up by bare name. loadContent resolves that name to a
 * resource id and reads the stream into one array.
 */
package ru.fenvavo.cardreaderlib.readers.spire.load;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

public class RawContentLoader implements ContentLoader {

	private final Context context;
	private final String fileNameWithoutExtension;

	public RawContentLoader(Context context, String fileNameWithExtension) {
		this.context = context;
		if (fileNameWithExtension.contains(".")) {
			// Only the last dot ends the name, so "a.b.bin" becomes "a.b"; a name with no dot is
			// kept whole.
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
			// The buffer is sized from available() and filled by reading until it is full or the
			// stream ends.
			byte[] data = new byte[in.available()];
			int offset = 0;
			int count;
			while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
				offset += count;
			}
			return data;
		} catch (Resources.NotFoundException e) {
			// getIdentifier yields 0 for an unknown name, and opening id 0 throws
			// NotFoundException, which is rewrapped here as the IOException the interface
			// declares.
			throw new IOException(e);
		}
	}
}

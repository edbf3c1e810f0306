package ru.fenvavo.util.spirelib;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.validation.SpireResponseValidator;

/**
 * Reads framed replies from the device on its own thread and answers each complete frame with ACK
 * or NAK; exits at end of stream or when a read throws IOException.
 */
public class ConnectionThread extends Thread {
	
	private final SpireResponseValidator responseValidator = new SpireResponseValidator();
	private final SpireCallbackDistributor callbackDistributor;
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;

	public ConnectionThread(InputStream mmInStream, OutputStream mmOutStream,
			SpireCallbackDistributor callbackDistributor) {
		this.callbackDistributor = callbackDistributor;
		this.mmInStream = mmInStream;
		this.mmOutStream = mmOutStream;
	}
	
	void pingRequestWillBeSentToConnectedDevice() {
		callbackDistributor.prepareToSendPingRequest();
	}

	public void run() {
		String result = "";
		int bytes;
		// The loop ends at end of stream (a read returning -1), on an IOException, or when the
		// streams are closed.
		while (true) {
			int BUFFER_SIZE = 256;
			byte[] buffer = new byte[BUFFER_SIZE];
			try {
				bytes = mmInStream.read(buffer);
				if (-1 == bytes) {
					break;
				}

				if (-1 != bytes) {
					// Only the first byte is tested, so a NAK arriving in the same read as other
					// bytes is reported alone and the rest of that chunk is dropped.
					if (buffer[0] == SpireSpecialSymbolCode.NAK.getCode()) {
						SpireLogger.logMessage("Received byte message - [" + buffer[0] + "]");
						callbackDistributor.distribute(String.valueOf(SpireSpecialSymbolCode.NAK.getCharCode()));
					} else {
						// Chunks accumulate across reads because one frame may span several reads
						// of up to 256 bytes.
						result += new String(buffer, 0, bytes);
						SpireLogger.logSpireResponse(buffer, bytes, result);
					}
				}
				// Each leading ACK for our writes is reported and stripped before the frame
				// check, so none counts as frame content, also when two arrive in one read.
				while (responseValidator.checkIfACKIsFirst(result)) {
					callbackDistributor.distribute();
					result = result.substring(1);
				}

				if (responseValidator.checkConsistency(result)) {
					// The buffer is reset to empty whether the frame validated or not, so a bad
					// frame is never retried from partial data.
					result = onReceiveResult(result);
				}
				
			} catch (IOException e) {
				break;
			}
		}
	}

	@NonNull
	private String onReceiveResult(String result) {
		if (responseValidator.validate(result)) {
			SpireLogger.logMessage("Correct message - send ACK.");
			try {
				write(SpireSpecialSymbolCode.ACK.getCode());
			} catch (IOException e) {
				SpireLogger.logMessage("Error writing data");
			}
			// ACK is written before the result is passed on, so the device is answered even if the
			// callback is slow.
			callbackDistributor.distribute(result);
		} else {
			SpireLogger.logMessage("Incorrect message - send NAK.");
			try {
				write(SpireSpecialSymbolCode.NAK.getCode());
			} catch (IOException e) {
				SpireLogger.logMessage("Error writing data");
			}
		}
		return "";
	}

	/**
	 * Write to the connected OutStream.
	 *
	 * @param message
	 *            The bytes to write
	 */
	public void write(byte[] message) {
		try {
			mmOutStream.write(message);
			mmOutStream.flush();
		} catch (IOException e) {
			SpireLogger.logMessage("Error writing data");
		}
	}

	/**
	 * Unlike the array overload, errors reach the caller here.
	 */
	public void write(byte message) throws IOException {
		mmOutStream.write(message);
		mmOutStream.flush();
	}

	/**
	 * Discards only bytes available right now, which is at most what arrived before the call.
	 */
	public void skip() throws IOException {
		SpireLogger.logMessage("Skipped " + mmInStream.skip(mmInStream.available()) + " bytes.");
	}

	public void closeConnection() {
		if (mmOutStream != null) {
			try {
				mmOutStream.close();
			} catch (IOException e) {
			}
		}

		if (mmInStream != null) {
			try {
				mmInStream.close();
			} catch (IOException e) {
			}
		}
		// Closing the streams first makes a blocked read throw, which is what ends the loop; the
		// interrupt alone would not unblock it.
		interrupt();
	}

}

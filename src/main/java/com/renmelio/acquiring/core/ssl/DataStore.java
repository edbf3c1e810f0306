/*
 * Moves key material between streams and files. writeFile saves a KeyStore to an app-private
 * internal file, and readFile loads one back by type and password. writeSD copies a raw resource,
 * encrypted through CryptCertification.encryptP12, into the app-specific external files directory.
 * Each method prints exceptions and carries on instead of throwing.
 */
package com.renmelio.acquiring.core.ssl;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class DataStore {

	public static void writeFile( KeyStore keyStore,Context context ,String fileName , char[] password ) {
		OutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			out = context.openFileOutput(fileName ,Context.MODE_PRIVATE);
			keyStore.store(out ,password );
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if ( out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static byte[] writeSD(String fileName, Context context, int resP12, char[] storepass) {
		InputStream in = context.getResources().openRawResource( resP12 );
		FileOutputStream out = null;
		byte[] bytes = null;
		try {
			try {
				bytes = UtilByte.readToByte( in );
				// The bytes written and returned are the encrypted form, which only decryprP12
				// with the same storepass can read back.
				bytes = CryptCertification.encryptP12( bytes, storepass );

			} catch (IOException e) {
				e.printStackTrace();
			}
			out = new FileOutputStream( context.getExternalFilesDir( "" ) + File.separator + fileName );
			out.write( bytes );
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if ( out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	public static KeyStore readFile(Context context, char[] password, String fileName, String type) {
		InputStream in;
		KeyStore keyStore = null;
		try {
			in = context.openFileInput( fileName );
			// The KeyStore is assigned before load, so a failed load returns a non-null but
			// unloaded store, while a missing file or an unknown type returns null.
			keyStore = KeyStore.getInstance( type );
			keyStore.load( in, password );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return keyStore;
	}
}

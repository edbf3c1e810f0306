/*
 * Wraps JNCryptor's AES-256 password format. encryptP12 turns bytes into its ciphertext, and
 * decryprP12 reverses it and returns the plaintext as an in-memory stream.
 */
package com.renmelio.acquiring.core.ssl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

public class CryptCertification {

    public static InputStream decryprP12(byte [] buf, char[] pass ) {
        JNCryptor cryptor = new AES256JNCryptor();
        byte[] ciphertext = null;
        try {
            ciphertext = cryptor.decryptData( buf, pass );
        } catch (CryptorException e) {
            e.printStackTrace();
        }
        // The local named ciphertext holds the decrypted bytes; it stays null when the password or
        // data is rejected, so the method then returns null.
        InputStream is = null;
        if ( ciphertext != null )
            is = new ByteArrayInputStream( ciphertext );
        return is;
    }

    public static byte[] encryptP12(byte[] buf, char[] storepass) {
        JNCryptor cryptor = new AES256JNCryptor();
        byte[] ciphertext = null;
        try {
            ciphertext = cryptor.encryptData( buf, storepass );
        } catch (CryptorException e) {
            e.printStackTrace();
        }
        // Null when encryption throws.
        return ciphertext;
    }
}

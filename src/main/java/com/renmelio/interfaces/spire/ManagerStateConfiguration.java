/*
 * Keeps per-reader configuration state in a private SharedPreferences file through one
 * process-wide instance, which init must create before getInstance is called. isUpdate compares a
 * SHA-1 hash of each named configuration blob with the hash stored from the previous call. It
 * saves the new hash when they differ and marks the session as updated. A separate marker key
 * records that the standard configuration has been written.
 */
package com.renmelio.interfaces.spire;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.util.EncryptUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ManagerStateConfiguration {
	
	/**
	 * Replaced on every init, so state such as isFullUpdated starts over for the new reader.
	 */
	private static ManagerStateConfiguration instance = null;
    
	/**
	 * Prefix for every stored key, so a name "X" is stored under this prefix followed by "X".
	 */
	private final static String preferenceFieldName = "ConfigurationSpireSharedPreference";
    private final static String preferenceName = "ConfigurationSpireSharedPreference";
    private final static String preferenceFieldNameStandartConfiguration = "PreferenceFieldNameStandartConfiguration";
    
    
    private static final String ALGORITHM = "SHA-1";
    
    private static final String ENCODING = "UTF-8";
    
    private SharedPreferences preferences;
    /**
     * Held only in memory: it becomes true after any changed blob this session and never goes back
     * to false.
     */
    private boolean isFullUpdated;
    
    private String readerNumber;
    
    private boolean loadedDefault = false;

    /**
     * Each reader number gets its own preferences file. With a null context preferences stays
     * null, saving is skipped and loading gives null.
     */
    private ManagerStateConfiguration(Context  context, String readerNumber) {
        if(context != null){
            preferences = context.getSharedPreferences(preferenceName + readerNumber, Context.MODE_PRIVATE);         
        }        
        isFullUpdated = false;        
    }
    
    public static void init(Context context, String readerNumber) {
        instance = new ManagerStateConfiguration(context, readerNumber);
    }
    
    public static ManagerStateConfiguration getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ManagerStateConfiguration has not been initialized!");
        }
        return instance;
    }
    
    private void save(String name, String data) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(preferenceFieldName + name, data);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }
    
    private String load(String name) {
        String data = null;
        if (preferences != null) {
            try {
                data = preferences.getString(preferenceFieldName + name, null);
            } catch (ClassCastException e) {

            }
        }
        return data;
    }
    
    /**
     * Returns true and stores the new hash only when the lowercase hex SHA-1 differs from the
     * stored one. Calling it twice with the same bytes gives true, then false. Without preferences
     * nothing is stored, so every call with non-null data returns true.
     */
    public boolean isUpdate(byte[] data, String name) {
        boolean isUpdate = false;
        String hash = null;
        if (data != null && name != null) {
            String oldHash = load(name);

            
            try {
                MessageDigest md = MessageDigest.getInstance(ALGORITHM);
                hash = EncryptUtil.toHexStringLowerCase(md.digest(data));
            } catch (NoSuchAlgorithmException e) {                
                e.printStackTrace();
            }
            
            if (hash != null && !hash.equals(oldHash)) {
                isUpdate = true;
            } else {
                isUpdate = false;
            }                
        }
        if (isUpdate) {
            save(name, hash);
            isFullUpdated = true;
        }        
        return isUpdate;
    }
    
    /**
     * True until saveStandartConfiguration has stored the marker key for this reader.
     */
    public boolean isRequiredUpdate(){
        if(load(preferenceFieldNameStandartConfiguration) == null){
            return true;
        }else{
            return false;
        }
    }
    
    public void saveStandartConfiguration(){
        save(preferenceFieldNameStandartConfiguration, preferenceFieldNameStandartConfiguration);
    }
    
    public boolean isFullUpdated() {
        return isFullUpdated;
    }
    
    public void setLoadedDefault(boolean val){
    	this.loadedDefault = val;
    }

}

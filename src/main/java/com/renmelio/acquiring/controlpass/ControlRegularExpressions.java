/*
 * Keeps a password pattern and its description text, stores them together in the "PREFS" file and
 * reads them back, and tests strings against regular expressions. Values given to the two-argument
 * constructor are written by SavePwd. LoadPwd replaces both fields from storage. getPwdData then
 * returns the pattern for 0, the description for 1 and "" for anything else.
 */
package com.renmelio.acquiring.controlpass;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlRegularExpressions {

	private String Pwd_reg		= "";
    private String Pwd_info		= "";

    private SharedPreferences	settings;
    private SharedPreferences.Editor	edit;

    private String PREFS			= "PREFS";
    private String pwdRegPrefs	= "pwdRegPrefs";;
    private String pwdInfoPrefs	= "pwdInfoPrefs";

        // Hex digits written out: the POSIX class [[:xdigit:]] is Android's (ICU) alone.
        public String regAid="^[0-9A-Fa-f]{0,200}$";
        /**
         * Unlike regAid, this needs at least one hex digit and has no upper length, so "" fails
         * here but matches regAid.
         */
        public String regAidTlv="^[0-9A-Fa-f]+$";
   
   public ControlRegularExpressions() {
		
	}
	
	public ControlRegularExpressions(String Pwd_reg, String Pwd_info) {
        this.Pwd_reg	= Pwd_reg;
         this.Pwd_info	= Pwd_info;
	}
	
	public boolean SavePwd(Context mContext) {
		boolean bl = false; 
		settings = mContext.getSharedPreferences(PREFS, 0);
		
		// Nothing is written and false is returned unless both strings are non-empty.
		if( !"".equals(Pwd_reg) && !"".equals(Pwd_info) ) {
		    edit = settings.edit();
	        edit.putString(pwdRegPrefs, Pwd_reg);
	         edit.putString(pwdInfoPrefs, Pwd_info);
	        edit.commit();
	        bl = true;
		}
        return bl;
	}
	
	public boolean LoadPwd(Context mContext) {
		settings = mContext.getSharedPreferences(PREFS, 0);
        Pwd_reg	= settings.getString(pwdRegPrefs, "");
        Pwd_info	= settings.getString(pwdInfoPrefs, "");
		// Success depends only on the pattern being present; an empty description still returns
		// true.
		return !"".equals(Pwd_reg);
	}
	
	public String getPwdData(int type_data) {
		return (type_data == 0) ? Pwd_reg : ((type_data == 1) ? Pwd_info : "");
	}
	
	// if return 'true' , this mean that regluar expressions true  
	public boolean getRegularExpressions(String expression, String pass) {
		// The expression is compiled on every call and a malformed one throws
		// PatternSyntaxException. matches() requires the whole string to fit, not just a part of
		// it.
		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(pass);
		boolean b = m.matches();
		return b;
	}
	
}

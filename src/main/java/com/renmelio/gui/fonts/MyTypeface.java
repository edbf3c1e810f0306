/*
 * Holds a font family as four style faces plus a general face, which each getter returns when its
 * own style is unset.
 */
package com.renmelio.gui.fonts;

import android.graphics.Typeface;

public class MyTypeface {
	private Typeface general = null;
	private Typeface normal = null;
	private Typeface bold = null;
	private Typeface italic = null;
	private Typeface boldItalic = null;
	
	/**
	 * Only the general face is set here, so until a setter is called every getter returns value,
	 * which may be null.
	 */
	public MyTypeface(Typeface value){
		this.general = value;
	}

	public void setBold(Typeface bold) {
		this.bold = bold;
	}

	public void setBoldItalic(Typeface boldItalic) {
		this.boldItalic = boldItalic;
	}

	public void setItalic(Typeface italic) {
		this.italic = italic;
	}

	public void setNormal(Typeface normal) {
		this.normal = normal;
	}

	public Typeface getBold() {
		return bold == null ? this.general : bold;
	}

	public Typeface getBoldItalic() {
		return boldItalic == null ? this.general : boldItalic;
	}

	public Typeface getItalic() {
		return italic == null ? this.general : italic;
	}

	public Typeface getNormal() {
		return normal == null ? this.general : normal;
	}
}

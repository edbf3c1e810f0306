/*
 * Chooses a display mask for a phone number from a list by the longest prefix match on its leading
 * digits. The default set holds the prefixes 7 and 375. The Russian set has one mask per leading
 * digit, each grouping the digits 1-3-3-2-2.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import java.util.ArrayList;
import java.util.List;

public class PhoneDictionary {
	private List<PhoneMask> masks;
	
	public static PhoneDictionary createDefaultPhoneDictionary() {
		ArrayList<PhoneMask> masks = new ArrayList<PhoneMask>();
		
		masks.add(new PhoneMask("7", 1, 3, 3, 2, 2));
		masks.add(new PhoneMask("375", 3, 2, 3, 2, 2));
		
		return new PhoneDictionary(masks);
	}
	
	public static PhoneDictionary createRussianPhoneDictionary() {
		ArrayList<PhoneMask> masks = new ArrayList<PhoneMask>();
		
		masks.add(new PhoneMask("0", 1, 3, 3, 2, 2));
		masks.add(new PhoneMask("1", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("2", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("3", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("4", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("5", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("6", 1, 3, 3, 2, 2));
        masks.add(new PhoneMask("7", 1, 3, 3, 2, 2));
		masks.add(new PhoneMask("8", 1, 3, 3, 2, 2));
		masks.add(new PhoneMask("9", 1, 3, 3, 2, 2));
		
		return new PhoneDictionary(masks);
	}
	
	public PhoneDictionary(List<PhoneMask> masks) {
		this.masks = masks;
	}
	
	/**
	 * Strict comparison keeps the earliest of equally matching masks; for example, "3751" scores 3
	 * on "375" and 0 on "7". A best score of 0, or an empty list, yields the single 17-digit
	 * default mask.
	 */
	public PhoneMask getMask(String digits) {
		int matching = -1;
		PhoneMask matchingMask = null;
		int maskMatching;

		for (PhoneMask mask: masks) {
			maskMatching = mask.match(digits);
			if (maskMatching > matching) {
				matching = maskMatching;
				matchingMask = mask;
			}
		}

		if (matchingMask == null || matching == 0) {
			matchingMask = PhoneMask.createDefaultMask();
		}

		return matchingMask;
	}
}

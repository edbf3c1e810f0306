/*
 * Describes a phone format as a digit prefix plus the lengths of successive digit groups; callers
 * use the cumulative group offsets to place separators.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import java.util.ArrayList;

public class PhoneMask {
	private String prefix;
	private ArrayList<Integer> parts;
	
	public static PhoneMask createDefaultMask() {
		ArrayList<Integer> parts = new ArrayList<Integer>();
		parts.add(17);
		return new PhoneMask("", parts);
	}
	
	public PhoneMask(String prefix, ArrayList<Integer> parts) {
		this.prefix = prefix;
		this.parts = parts;
	}

	public PhoneMask(String prefix, int part1, int part2, int part3, int part4, int part5) {
		this.prefix = prefix;
		parts = new ArrayList<Integer>();
		parts.add(part1);
		parts.add(part2);
		parts.add(part3);
		parts.add(part4);
		parts.add(part5);
	}

	/**
	 * Counts equal leading characters but drops to 0 on the first mismatch: prefix "375" scores 2
	 * on "37" and 0 on "371".
	 */
	public int match(String digits) {
		int count = 0;
		int stopIndex = Math.min(digits.length(), prefix.length());

		for (int i = 0; i < stopIndex; ++i) {
			if (digits.charAt(i) == prefix.charAt(i)) {
				++count;
			} else {
				count = 0;
				break;
			}
		}

		return count;
	}
	
	public int partsCount() {
		return parts.size();
	}
	
	/**
	 * Sums the first n group lengths, or returns -1 when n exceeds the group count; for 1,3,3,2,2,
	 * calcOffset(2) is 4 and maxLength is 11.
	 */
	public int calcOffset(int partsCount) {
		int sum;
		
		if (partsCount > parts.size()) {
			sum = -1;
		} else {
			sum = 0;
			
			for (int i = 0; i < partsCount; ++i) {
				sum += parts.get(i);
			}
		}
		
		return sum;
	}
	
	public int maxLength() {
		return calcOffset(partsCount());
	}
}

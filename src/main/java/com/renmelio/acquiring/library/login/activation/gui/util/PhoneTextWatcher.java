/*
 * Keeps an EditText formatted as a phone number while the user types, so that 79161234567 shows as
 * "+7 (916) 123 - 45 - 67". beforeTextChanged records where a one-character change lands, counted
 * in digits. afterTextChanged applies that change to the old digits, reformats them with the
 * Russian dictionary's mask and puts the cursor after the same digit. Other edits, inserted
 * non-digits and deletions before the first digit get a plain reformat. The stop flag makes the
 * watcher ignore the callbacks fired by its own replace call.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashSet;

public class PhoneTextWatcher implements TextWatcher {
    /**
     * Set while afterTextChanged replaces the text; the nested afterTextChanged fired by that
     * replace clears it, so the next user edit is handled again.
     */
    private boolean stop = false;
    private EditText editText;
    private boolean end;
    private String oldText;
    /**
     * Index of the edited digit counted among digits only, whereas symbolPosition indexes the raw
     * text.
     */
    private int position;
    private int symbolPosition;
    private boolean delete;
    private Integer selection;
    /**
     * Number of digits the cursor should follow after reformatting.
     */
    private int offset;
    private int after;
    private PhoneDictionary phoneDictionary;
    private HashSet<Character> digits;
    
    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
        
        end = false;
        selection = null;
        this.phoneDictionary = PhoneDictionary.createRussianPhoneDictionary();
        digits = new HashSet<Character>();
        digits.add('0');
        digits.add('1');
        digits.add('2');
        digits.add('3');
        digits.add('4');
        digits.add('5');
        digits.add('6');
        digits.add('7');
        digits.add('8');
        digits.add('9');
    }

	@Override
	public void afterTextChanged(Editable s) {
		if (!stop) {
            stop = true;
            if (s.length() == 0) {
                stop = false;
            } else {
                // A plain reformat handles an inserted non-digit, which extractDigits drops, and
                // any edit marked end. The cursor goes to the end, or just after the plus sign
                // when a deletion came before the first digit.
                if ((after == 1 && (symbolPosition >= s.length() || !isAvailableSymbol(s.charAt(symbolPosition)))) || end) {
                    s.replace(0, s.length(), customizeNumber(extractDigits(s.toString())));
                    editText.setSelection(selection == null? s.length(): 1);
                } else {
                	if (delete) {
                		String digits = extractDigits(oldText);
                		// Removes the digit at position, so backspacing over a separator deletes
                		// the digit before it.
                		digits = digits.substring(0, position) + digits.substring(position + 1, digits.length());
                		s.replace(0, s.length(), customizeNumber(digits));
                		editText.setSelection(calcSelection(s.toString(), offset));
                	} else {
                		String digits = extractDigits(oldText);
                		digits = digits.substring(0, position) + s.charAt(symbolPosition) + digits.substring(position, digits.length());
                		s.replace(0, s.length(), customizeNumber(digits));
                		editText.setSelection(calcSelection(s.toString(), offset));
                	}
                }
            }
        } else {
            stop = false;
        }
	}
	
	private int calcSelection(String s, int offset) {
		int index;
		
		// Offset 0 means no digit precedes the cursor, so the cursor goes just past the plus sign
		// at index 1.
		if (offset == 0) {
			index = 1;
		} else {
			int count = 0;
			// Stops one past the offset-th digit: in "+7 (916)", offset 2 gives index 5, right
			// after the 9.
			for (index = 0; index < s.length() && count < offset; ++index) {
                if (digits.contains(s.charAt(index))) {
                    count++;
                }
            }
		}
		
		return index;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (!stop) {
            selection = null;
            // Accepts only changes that shift the length by one and replace at most one character,
            // such as a single typed or deleted character.
            if (Math.abs(after - count) == 1 && (count == 1 || count == 0)) {
                position = digitsCount(s, start);
            	oldText = s.toString();
            	symbolPosition = start;
                end = false;
                this.after = after;
                if (after > count) {
                	offset = position + 1;
                    delete = false;
                } else {
                	// A deleted separator shifts the target to the preceding digit: backspacing
                	// ")" in "+7 (916)" leaves position 3, which removes the 6.
                	if (!digits.contains(s.charAt(start))) {
                		--position;
                	}
                	// No digit precedes the deleted character, as with the plus sign, so the text
                	// is only reformatted.
                	if (position < 0) {
                		end = true;
                        selection = 1;
                	} else {
                		offset = position;
                        delete = true;
                	}
                }
            } else {
            	// Pastes, multi-character deletions and same-length replacements are reformatted
            	// whole.
            	end = true;
            }
        }
	}
	
	private int digitsCount(CharSequence s, int count) {
		int digitsCount = 0;
		
		for (int i = 0; i < count; ++i) {
			if (digits.contains(s.charAt(i))) {
                digitsCount++;
            }
		}
		
		return digitsCount;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        
	}
	
	private boolean isAvailableSymbol(char s) {
		return digits.contains(s);
	}
	
	public static String extractDigits(String s) {
        // Keeps ASCII digits only, so "+7 (916)" becomes "7916".
        return s.replaceAll("[^0-9]+", "");
    }
	
	private String customizeNumber(String digits) {
        PhoneMask phoneMask = phoneDictionary.getMask(digits);
        int maxLength = phoneMask.maxLength();
        StringBuilder customizedNumber = new StringBuilder(digits.length() > maxLength? digits.substring(0, maxLength): digits);
        int digitsCount = customizedNumber.length();
        int partsCount = phoneMask.partsCount();
        
        // Clamps the cursor's digit count to the truncated length.
        if (offset > maxLength) {
        	offset = maxLength;
        }

        // Dashes go in from the boundary after the fourth group back to the one after the third,
        // so each insert leaves the earlier offsets valid; the single-group default mask gets
        // none.
        for (int i = partsCount - 1; i > 2; --i) {
            int offset = phoneMask.calcOffset(i);

            if (digitsCount > offset) {
                customizedNumber.insert(offset, " - ");
            }
        }

        int firstOffset = phoneMask.calcOffset(1);
        int secondOffset = phoneMask.calcOffset(2);

        // Parentheses wrap the second group and close early if it is incomplete, so "791" becomes
        // "7 (91) ". The closing one goes in first so the opening one's index stays valid. The
        // default mask's offset of -1 skips this step.
        if (firstOffset >= 0 && secondOffset >= 0 && digitsCount > firstOffset) {
            if (digitsCount < secondOffset) {
                secondOffset = digitsCount;
            }

            customizedNumber.insert(secondOffset, ") ");
            customizedNumber.insert(firstOffset, " (");
        }

        customizedNumber.insert(0, "+");
        return customizedNumber.toString();
    }
	
	/**
	 * Static copy of customizeNumber without the cursor clamp, usable without a watcher instance.
	 */
	public static String customizePhoneNumber(String digits, PhoneDictionary phoneDictionary) {
        PhoneMask phoneMask = phoneDictionary.getMask(digits);
        int maxLength = phoneMask.maxLength();
        StringBuilder customizedNumber = new StringBuilder(digits.length() > maxLength? digits.substring(0, maxLength): digits);
        int digitsCount = customizedNumber.length();
        int partsCount = phoneMask.partsCount();

        for (int i = partsCount - 1; i > 2; --i) {
            int offset = phoneMask.calcOffset(i);

            if (digitsCount > offset) {
                customizedNumber.insert(offset, " - ");
            }
        }

        int firstOffset = phoneMask.calcOffset(1);
        int secondOffset = phoneMask.calcOffset(2);

        if (firstOffset >= 0 && secondOffset >= 0 && digitsCount > firstOffset) {
            if (digitsCount < secondOffset) {
                secondOffset = digitsCount;
            }

            customizedNumber.insert(secondOffset, ") ");
            customizedNumber.insert(firstOffset, " (");
        }

        customizedNumber.insert(0, "+");
        return customizedNumber.toString();
    }
	
	public static String customizePhoneNumber(String digits) {
        return customizePhoneNumber(digits, PhoneDictionary.createRussianPhoneDictionary());
    }

}

/*
 * Keeps an EditText holding a formatted phone number. beforeTextChanged records where a
 * one-character insert or delete happens, counted in digits. afterTextChanged then rebuilds the
 * whole text from the edited digit string with customizeNumber, and calcSelection puts the cursor
 * back after the same digit. Larger changes, non-digit inserts and deletes with no digit before
 * them fall back to reformatting all digits. The two callbacks share state through instance
 * fields, so each afterTextChanged depends on the beforeTextChanged before it.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import android.text.Editable;
import android.widget.EditText;

import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * Class for handling phone numbers in EditText field. After digits are entered
 * they are formatted and represented to the user with standard mask.
 */
public class PhoneTextWatcherWithoutPrefix extends PhoneTextWatcher {

    /**
     * Set while afterTextChanged rewrites the text, so the callbacks caused by its own s.replace
     * are ignored; the nested afterTextChanged clears it again.
     */
    private boolean stop = false;

    /**
     * Text before the edit; its digits, not the edited text, are the base that afterTextChanged
     * changes.
     */
    private String oldText;
    private int after;
    private boolean delete;

    /**
     * Index in the digit-only string, with separators not counted, of the digit inserted before or
     * deleted.
     */
    private int position;
    private int symbolPosition;
    /**
     * Number of digits that should precede the cursor after reformatting; customizeNumber caps it
     * at the mask length.
     */
    private int offset;
    private boolean end;
    /**
     * Cursor forced by a full reformat; null puts it at the end of the text.
     */
    private Integer selection;

    private HashSet<Character> digits;

    private EditText editText;
    private PhoneDictionary phoneDictionary;

    public PhoneTextWatcherWithoutPrefix(EditText editText) {
        super(editText);
        this.editText = editText;
        end = false;
        selection = null;

        phoneDictionary = PhoneDictionary.createRussianPhoneDictionary();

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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (stop == false) {
            selection = null;
            //One change at a time
            if (((after - count == 1) || (after - count == -1)) && (count == 1 || count == 0)) {
                // Accepted cases are an insert (count 0, after 1), one character replaced by two
                // (count 1, after 2) and a delete (count 1, after 0); e.g. an edit at index 5 of
                // "12 - 3" gives position 2.
                position = digitsCount(s, start);
                oldText = s.toString();
                symbolPosition = start;
                end = false;
                this.after = after;

                if (after > count) {
                    //Add symbol
                    offset = position + 1;
                    delete = false;
                } else {
                    //Delete symbol
                    if (!isAvailableSymbol(s.charAt(start))) {
                        // Deleting a separator counts as deleting the digit before it, so
                        // backspace over " - " still removes a digit.
                        position--;
                    }
                    if (position < 0) {
                        end = true;
                        selection = 1;
                    } else {
                        offset = position;
                        delete = true;
                    }
                }
            } else {
                // Any larger change, such as a paste, forces a full reformat.
                end = true;
            }
        }
    }

    private int digitsCount(CharSequence s, int start) {
        int count = 0;
        for (int i = 0; i < start; ++i) {
            if (isAvailableSymbol(s.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (stop == false) {
            stop = true;
            if (s.length() != 0) {
                // Full reformat when end was set, or when a plain insert put a non-digit at
                // symbolPosition, which extractDigits then drops.
                if ((after == 1) &&
                        (symbolPosition >= s.length() || !isAvailableSymbol(s.charAt(symbolPosition))) ||
                        end) {
                    //Complete reformat
                    s.replace(0, s.length(), customizeNumber(extractDigits(s.toString())));
                    editText.setSelection(selection != null ? selection : s.length());
                } else {
                    if (delete) {
                        String str = extractDigits(oldText);
                        // e.g. old digits "12345" with position 2 give "1245".
                        str = str.substring(0, position) + str.substring(position + 1, str.length());
                        s.replace(0, s.length(), customizeNumber(str));
                        // offset was already clamped inside customizeNumber during the replace
                        // above, before this argument is read.
                        editText.setSelection(calcSelection(s.toString(), offset));
                    } else {
                        String str = extractDigits(oldText);
                        // e.g. old digits "1245" with '3' typed at position 2 give "12345", and
                        // offset 3 puts the cursor after the 3.
                        str = str.substring(0, position) + s.charAt(symbolPosition) + str.substring(position, str.length());
                        s.replace(0, s.length(), customizeNumber(str));
                        editText.setSelection(calcSelection(s.toString(), offset));
                    }
                }
            } else {
                // Empty text gets no replace, so stop is released here.
                stop = false;
            }
        } else {
            stop = false;
        }
    }

    /**
     * Returns the index just past the offset-th digit; e.g. "12 - 3" with offset 3 gives 6, offset
     * 0 gives 0, and a larger offset gives s.length().
     */
    private int calcSelection(String s, int offset) {
        int selection;
        if (offset == 0) {
            selection = 0;
        } else {
            int currentOffset = 0;
            int index = 0;
            while (index < s.length() && currentOffset < offset) {
                if (isAvailableSymbol(s.charAt(index))) {
                    currentOffset++;
                }
                index++;
            }
            selection = index;
        }
        return selection;
    }

    private boolean isAvailableSymbol(char symbol) {
        return digits.contains(symbol);
    }

    public static String extractDigits(String value) {
        // Removes every run of characters other than 0-9, e.g. "(12) 3" gives "123".
        Pattern p = Pattern.compile("[^0-9]+");
        return p.matcher(value).replaceAll("");
    }

    private String customizeNumber(String number) {
        PhoneMask mask = new PhoneMask("", 0, 3, 3, 2, 2);

        int maxPhoneSize = mask.maxLength();
        if (number.length() > maxPhoneSize) {
            number = number.substring(0, maxPhoneSize);
        }

        StringBuilder sb = new StringBuilder(number);
        int phoneLength = sb.length();

        int count = mask.partsCount();

        // Clamps the shared cursor offset so that it is not more than the number of digits left
        // after truncation.
        if (offset > maxPhoneSize) {
            offset = maxPhoneSize;
        }

        // Parts are handled from last to first so that indices counted on the bare digits stay
        // valid; a part from index 3 up gets " - " only if digits reach past its start.
        for (int i = count - 1; i > 2; --i) {
            int startIndex = mask.calcOffset(i);
            if (phoneLength > startIndex) {
                sb.insert(startIndex, " - ");
            }
        }

        int prefixStartIndex = mask.calcOffset(1);
        int prefixEndIndex = mask.calcOffset(2);
        if (prefixStartIndex >= 0 && prefixEndIndex >= 0 && phoneLength > prefixStartIndex) {
            if (phoneLength < prefixEndIndex) {
                prefixEndIndex = phoneLength;
            }
            // ") " is inserted first because it lies to the right, so inserting " (" afterwards
            // does not spoil its index; a short number gets ") " after its last digit.
            sb.insert(prefixEndIndex, ") ");
            sb.insert(prefixStartIndex, " (");
        }

        return sb.toString();
    }

    /**
     * Same layout as customizeNumber, but the mask comes from dictionary.getMask(number), the
     * shared offset is untouched and a "+" is prepended.
     */
    public static String customizePhoneNumber(String number, PhoneDictionary dictionary) {
        PhoneMask mask = dictionary.getMask(number);

        int maxPhoneSize = mask.maxLength();
        if (number.length() > maxPhoneSize) {
            number = number.substring(0, maxPhoneSize);
        }

        StringBuilder sb = new StringBuilder(number);
        int phoneLength = sb.length();

        int count = mask.partsCount();

        for (int i = count - 1; i > 2; --i) {
            int startIndex = mask.calcOffset(i);
            if (phoneLength > startIndex) {
                sb.insert(startIndex, " - ");
            }
        }

        int prefixStartIndex = mask.calcOffset(1);
        int prefixEndIndex = mask.calcOffset(2);
        if (prefixStartIndex >= 0 && prefixEndIndex >= 0 && phoneLength > prefixStartIndex) {
            if (phoneLength < prefixEndIndex) {
                prefixEndIndex = phoneLength;
            }
            sb.insert(prefixEndIndex, ") ");
            sb.insert(prefixStartIndex, " (");
        }

        sb.insert(0, "+");
        return sb.toString();
    }

    public static String customizePhoneNumber(String number) {
        return customizePhoneNumber(number, PhoneDictionary.createRussianPhoneDictionary());
    }
}

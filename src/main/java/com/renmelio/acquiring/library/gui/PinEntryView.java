/*
 * Drives a four-digit PIN entry made of four visible cells and one hidden EditText that holds the
 * real digits. Input arrives through changeData from the keypad or through the hidden field's
 * delete key. Every change to the hidden text runs onTextChanged, which repaints the cells'
 * underline drawables by length and toggles the keypad's back-button image. On the fourth digit
 * the PIN goes to PinFillingListener, and clearData detaches the watcher and empties the field.
 * init must run first to set the starting backgrounds and register the listeners, and again after
 * a completed PIN to resume watching.
 */
package com.renmelio.acquiring.library.gui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.renmelio.acquiring.R;

public class PinEntryView implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

  private final Activity activity;
  private final EditText mPinFirstDigitEditText;
  private final EditText mPinSecondDigitEditText;
  private final EditText mPinThirdDigitEditText;
  private final EditText mPinForthDigitEditText;
  /**
   * The single source of the entered digits. The visible cells only mirror its length through
   * their backgrounds, and this class only ever sets their text to empty.
   */
  private final EditText mPinHiddenEditText;
  private final PinFillingListener pinFillingListener;
  private final CustomNumericKeyboardView.CustomNumericKeyboardController keyboardController;

  public PinEntryView(Activity activity, EditText mPinFirstDigitEditText, EditText mPinSecondDigitEditText,
                      EditText mPinThirdDigitEditText, EditText mPinForthDigitEditText,
                      EditText mPinHiddenEditText, CustomNumericKeyboardView.CustomNumericKeyboardController keyboardController,
                      PinFillingListener pinFillingListener) {
    this.activity = activity;
    this.mPinFirstDigitEditText = mPinFirstDigitEditText;
    this.mPinSecondDigitEditText = mPinSecondDigitEditText;
    this.mPinThirdDigitEditText = mPinThirdDigitEditText;
    this.mPinForthDigitEditText = mPinForthDigitEditText;
    this.mPinHiddenEditText = mPinHiddenEditText;
    this.keyboardController = keyboardController;
    this.pinFillingListener = pinFillingListener;
  }

  /**
   * Starts from whatever the hidden field already holds. If it is empty, the first cell is marked
   * focused and back is dimmed; otherwise no cell is highlighted.
   */
  public void init() {
    setDefaultPinBackground(mPinSecondDigitEditText);
    setDefaultPinBackground(mPinThirdDigitEditText);
    setDefaultPinBackground(mPinForthDigitEditText);

    if (mPinHiddenEditText.length() == 0) {
      setFocusedPinBackground(mPinFirstDigitEditText);
      keyboardController.disableBackButton();
    } else {
      setDefaultPinBackground(mPinFirstDigitEditText);
      keyboardController.enableBackButton();
    }
    setPINListeners();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    int id = v.getId();

    if (id == R.id.pin_first_edittext) {
      if (hasFocus) {
        setFocus(mPinHiddenEditText);
      }
    } else if (id == R.id.pin_second_edittext) {
      if (hasFocus) {
        setFocus(mPinHiddenEditText);
      }
    } else if (id == R.id.pin_third_edittext) {
      if (hasFocus) {
        setFocus(mPinHiddenEditText);
      }
    } else if (id == R.id.pin_forth_edittext) {
      if (hasFocus) {
        setFocus(mPinHiddenEditText);
      }
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only DEL presses on the hidden field are handled here; other keys and other views return
    // false and keep their default handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      int viewId = v.getId();
      if (viewId == R.id.pin_hidden_edittext) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
          // Clears the cell that matches the current length; for example, "123" clears the third
          // cell before the text shrinks to "12".
          if (mPinHiddenEditText.getText().length() == 4) {
            mPinForthDigitEditText.setText("");
          } else if (mPinHiddenEditText.getText().length() == 3) {
            mPinThirdDigitEditText.setText("");
          } else if (mPinHiddenEditText.getText().length() == 2) {
            mPinSecondDigitEditText.setText("");
          } else if (mPinHiddenEditText.getText().length() == 1) {
            mPinFirstDigitEditText.setText("");
          }

          if (mPinHiddenEditText.length() > 0) {
            // Dropping the last character fires onTextChanged, which repaints the cells for the
            // new length.
            mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));
          }

          // Consuming the event stops EditText from deleting a second character on its own.
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    // not used
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // Every change starts from all-default backgrounds. A length over 4 matches no branch and
    // leaves every cell in the default look.
    setDefaultPinBackground(mPinFirstDigitEditText);
    setDefaultPinBackground(mPinSecondDigitEditText);
    setDefaultPinBackground(mPinThirdDigitEditText);
    setDefaultPinBackground(mPinForthDigitEditText);

    // Length n marks cells 1..n as filled and cell n+1 as focused, and empties cells n+1 onward.
    // For "12", cells 1–2 are filled, cell 3 is focused, and cells 3–4 are emptied.
    if (charSequence.length() == 0) {
      keyboardController.disableBackButton();
      setFocusedPinBackground(mPinFirstDigitEditText);
      mPinFirstDigitEditText.setText("");
    } else if (charSequence.length() == 1) {
      keyboardController.enableBackButton();
      setFocusedPinBackground(mPinSecondDigitEditText);
      setNotFocusedFilledPinBackground(mPinFirstDigitEditText);
      mPinSecondDigitEditText.setText("");
      mPinThirdDigitEditText.setText("");
      mPinForthDigitEditText.setText("");
    } else if (charSequence.length() == 2) {
      keyboardController.enableBackButton();
      setFocusedPinBackground(mPinThirdDigitEditText);
      setNotFocusedFilledPinBackground(mPinFirstDigitEditText);
      setNotFocusedFilledPinBackground(mPinSecondDigitEditText);
      mPinThirdDigitEditText.setText("");
      mPinForthDigitEditText.setText("");
    } else if (charSequence.length() == 3) {
      keyboardController.enableBackButton();
      setFocusedPinBackground(mPinForthDigitEditText);
      setNotFocusedFilledPinBackground(mPinFirstDigitEditText);
      setNotFocusedFilledPinBackground(mPinSecondDigitEditText);
      setNotFocusedFilledPinBackground(mPinThirdDigitEditText);
      mPinForthDigitEditText.setText("");
    } else if (charSequence.length() == 4) {
      keyboardController.enableBackButton();
      setNotFocusedFilledPinBackground(mPinFirstDigitEditText);
      setNotFocusedFilledPinBackground(mPinSecondDigitEditText);
      setNotFocusedFilledPinBackground(mPinThirdDigitEditText);
      setFocusedFilledPinBackground(mPinForthDigitEditText);
      // The digits are read here because clearData on the next line empties the field.
      pinFillingListener.onPinFilled(mPinHiddenEditText.getText().toString());
      // This runs inside the watcher callback. Because clearData detaches the watcher first,
      // emptying the field does not re-enter this method, and the cells keep their filled look.
      clearData();
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // not used
  }

  private void setDefaultPinBackground(EditText editText) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.pin_underscore_not_selected);
    setViewBackground(editText, drawable);
  }

  private void setFocusedPinBackground(EditText editText) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.pin_underscore_selected);
    setViewBackground(editText, drawable);
  }

  private void setNotFocusedFilledPinBackground(EditText editText) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.pin_underscore_not_selected_entered);
    setViewBackground(editText, drawable);
  }

  private void setFocusedFilledPinBackground(EditText editText) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.pin_underscore_selected_entered);
    setViewBackground(editText, drawable);
  }

  /**
   * requestFocus has no effect on a view that cannot take focus, so focusability is set first; a
   * null argument is ignored.
   */
  public static void setFocus(EditText editText) {
    if (editText != null) {
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
    }
  }

  /**
   * The key listeners on the visible cells only fall through in onKey; the listener on the hidden
   * field is the one that deletes.
   */
  private void setPINListeners() {
    mPinHiddenEditText.addTextChangedListener(this);

    mPinFirstDigitEditText.setOnFocusChangeListener(this);
    mPinSecondDigitEditText.setOnFocusChangeListener(this);
    mPinThirdDigitEditText.setOnFocusChangeListener(this);
    mPinForthDigitEditText.setOnFocusChangeListener(this);

    mPinFirstDigitEditText.setOnKeyListener(this);
    mPinSecondDigitEditText.setOnKeyListener(this);
    mPinThirdDigitEditText.setOnKeyListener(this);
    mPinForthDigitEditText.setOnKeyListener(this);

    mPinHiddenEditText.setOnKeyListener(this);
  }

  private void setViewBackground(View view, Drawable drawable) {
    if (view != null && drawable != null) {
      view.setBackground(drawable);
    }
  }

  /**
   * Back on an empty field does nothing; otherwise one character is dropped. A null entry is
   * ignored, and any other string is appended as is. Each edit passes through onTextChanged while
   * the watcher is attached.
   */
  public void changeData(String enteredValue, boolean isBackButtonClicked) {
    if (isBackButtonClicked) {
      String value = mPinHiddenEditText.getText().toString();
      if (!value.isEmpty()) {
        mPinHiddenEditText.setText(value.substring(0, value.length() - 1));
      }
    } else {
      if (enteredValue != null) {
        mPinHiddenEditText.append(enteredValue);
      }
    }
  }

  /**
   * Detaching before setText means the emptied field never reaches onTextChanged; only init
   * attaches the watcher again.
   */
  public void clearData() {
    mPinHiddenEditText.removeTextChangedListener(this);
    mPinHiddenEditText.setText("");
  }

  public interface PinFillingListener {

    void onPinFilled(String pin);
  }
}

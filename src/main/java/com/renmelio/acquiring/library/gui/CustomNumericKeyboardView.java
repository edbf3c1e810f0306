/*
 * Builds a four-row numeric keypad in code and turns each tap into a Key passed to a single
 * listener. init stores the activity and listener, appends the keypad to the container and only
 * then creates the controller, so getKeyboardController returns null until init has run. Each
 * digit button uses its own digit as its view id, and onClick maps that id back to a Key. The
 * comma button uses a resource id, and every other id is read as back. The back button is kept in
 * a field so the controller can swap its image between the enabled and disabled drawables.
 */
package com.renmelio.acquiring.library.gui;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renmelio.acquiring.R;

public class CustomNumericKeyboardView implements View.OnClickListener {

  /**
   * Assigned while the last row is built; the controller dereferences it, so it is null before
   * init.
   */
  private ImageButton backButton;
  private OnNumericKeyboardClickListener listener;
  private CustomNumericKeyboardController keyboardController;
  /**
   * Context for every view and resource lookup made while building, which is why init assigns it
   * before createKeyboard runs.
   */
  private Activity activity;

  public CustomNumericKeyboardView() {
    super();
  }

  /**
   * buttonHeight is the pixel height of every key cell. The keypad itself is the click listener
   * handed down to the buttons, so taps reach onClick here before buttonClickListener sees a Key.
   */
  public void init(Activity activity, ViewGroup container, int buttonHeight,
                   boolean showComma, OnNumericKeyboardClickListener buttonClickListener) {
    this.activity = activity;
    this.listener = buttonClickListener;
    container.addView(createKeyboard(buttonHeight, showComma, this));
    keyboardController = new CustomNumericKeyboardController();
  }

  public CustomNumericKeyboardController getKeyboardController() {
    return keyboardController;
  }

  /**
   * Views go in at explicit indices: divider, row 1-2-3, divider, 4-5-6, divider, 7-8-9, divider,
   * then the comma/0/back row. No divider follows the last row.
   */
  private LinearLayout createKeyboard(int buttonHeight, boolean showComma, View.OnClickListener onClickListener) {
    LinearLayout keyboardHolder = new LinearLayout(activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    keyboardHolder.setLayoutParams(layoutParams);
    keyboardHolder.setOrientation(LinearLayout.VERTICAL);
    keyboardHolder.setPadding(0, 0, 0, 0);

    LinearLayout firstRow = createRow(0, buttonHeight, onClickListener);
    LinearLayout secondRow = createRow(1, buttonHeight, onClickListener);
    LinearLayout thirdRow = createRow(2, buttonHeight, onClickListener);
    LinearLayout forthRow = createLastRow(buttonHeight, onClickListener, showComma);

    keyboardHolder.addView(createHorizontalDivider(), 0);

    keyboardHolder.addView(firstRow, 1);
    keyboardHolder.addView(createHorizontalDivider(), 2);

    keyboardHolder.addView(secondRow, 3);
    keyboardHolder.addView(createHorizontalDivider(), 4);

    keyboardHolder.addView(thirdRow, 5);
    keyboardHolder.addView(createHorizontalDivider(), 6);

    keyboardHolder.addView(forthRow, 7);

    return keyboardHolder;
  }

  /**
   * Each row holds three weight-1 buttons separated by vertical dividers; rowIndex 2 gives ids and
   * labels 2*3+1=7, then 8 and 9.
   */
  private LinearLayout createRow(int rowIndex, int buttonHeight, View.OnClickListener onClickListener) {
    LinearLayout row = new LinearLayout(activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, 0, 0);
    row.setLayoutParams(layoutParams);
    row.setPadding(0, 0, 0, 0);

    row.addView(createButton(rowIndex * 3 + 1, buttonHeight, onClickListener));
    row.addView(createVerticalDivider());
    row.addView(createButton(rowIndex * 3 + 2, buttonHeight, onClickListener));
    row.addView(createVerticalDivider());
    row.addView(createButton(rowIndex * 3 + 3, buttonHeight, onClickListener));

    return row;
  }

  private LinearLayout createLastRow(int buttonHeight, View.OnClickListener onClickListener, boolean showComma) {
    LinearLayout row = new LinearLayout(activity);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    row.setLayoutParams(layoutParams);

    // The comma button is always created so the last row keeps three equal cells; when hidden it
    // is blanked to a white background and keeps its id but has no click listener.
    Button commaButton = createButton(R.id.keyboard_comma, buttonHeight, onClickListener);
    if (!showComma) {
      commaButton.setText("");
      commaButton.setOnClickListener(null);
      commaButton.setBackground(activity.getResources().getDrawable(android.R.color.white));
    } else {
      commaButton.setText(",");
      commaButton.setOnClickListener(this);
    }
    row.addView(commaButton);

    row.addView(createVerticalDivider());
    row.addView(createButton(0, buttonHeight, onClickListener));
    row.addView(createVerticalDivider());

    // Styled like createButton but as an ImageButton with no text or image; its image is set only
    // by the controller's enable/disable calls.
    backButton = new ImageButton(new ContextThemeWrapper(activity, R.style.KeyboardButtonStyle), null, R.style.KeyboardButtonStyle);
    LinearLayout.LayoutParams backButtonLayoutParams = new LinearLayout.LayoutParams(0, buttonHeight);
    backButtonLayoutParams.weight = 1;
    backButton.setLayoutParams(backButtonLayoutParams);
    backButton.setId(R.id.keyboard_back);
    backButton.setOnClickListener(this);

    row.addView(backButton);
    return row;
  }

  private View createHorizontalDivider() {
    View dividerView = new View(activity);
    // The height of 2 is in pixels, not density-independent units.
    LinearLayout.LayoutParams layoutParamsDividers = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
    layoutParamsDividers.setMargins(0, 0, 0, 0);
    dividerView.setLayoutParams(layoutParamsDividers);
    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.keyboardDelimiterColor));
    return dividerView;
  }

  private View createVerticalDivider() {
    View dividerView = new View(activity);
    dividerView.setLayoutParams(new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT));
    dividerView.setBackgroundColor(activity.getResources().getColor(R.color.keyboardDelimiterColor));
    return dividerView;
  }

  /**
   * The id doubles as the label, so String.valueOf(5) shows "5". A width of 0 with weight 1 splits
   * the row equally among its cells.
   */
  private Button createButton(int id, int buttonHeight, View.OnClickListener onClickListener) {
    Button button = new Button(new ContextThemeWrapper(activity, R.style.KeyboardButtonStyle), null, R.style.KeyboardButtonStyle);
    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, buttonHeight);
    buttonLayoutParams.weight = 1;
    button.setId(id);
    button.setLayoutParams(buttonLayoutParams);
    button.setText(String.valueOf(id));
    button.setOnClickListener(onClickListener);
    return button;
  }

  @Override
  public void onClick(View v) {
    Key enteredKey;
    int viewId = v.getId();

    // Ids 0–9 are the digits themselves because createButton used each digit as the id. This
    // mapping relies on R.id.keyboard_comma and R.id.keyboard_back lying outside 0–9.
    if (viewId == 0) {
      enteredKey = Key.CODE_0;
    } else if (viewId == 1) {
      enteredKey = Key.CODE_1;
    } else if (viewId == 2) {
      enteredKey = Key.CODE_2;
    } else if (viewId == 3) {
      enteredKey = Key.CODE_3;
    } else if (viewId == 4) {
      enteredKey = Key.CODE_4;
    } else if (viewId == 5) {
      enteredKey = Key.CODE_5;
    } else if (viewId == 6) {
      enteredKey = Key.CODE_6;
    } else if (viewId == 7) {
      enteredKey = Key.CODE_7;
    } else if (viewId == 8) {
      enteredKey = Key.CODE_8;
    } else if (viewId == 9) {
      enteredKey = Key.CODE_9;
    } else if (viewId == R.id.keyboard_comma) {
      enteredKey = Key.CODE_COMMA;
    } else {
      enteredKey = Key.CODE_BACK;
    }

    listener.onClick(enteredKey);
  }

  /**
   * value is the text a key contributes when appended; CODE_BACK carries an empty string.
   */
  public enum Key {

    CODE_0("0"),

    CODE_1("1"),

    CODE_2("2"),

    CODE_3("3"),

    CODE_4("4"),

    CODE_5("5"),

    CODE_6("6"),

    CODE_7("7"),

    CODE_8("8"),

    CODE_9("9"),

    CODE_COMMA(","),

    CODE_BACK("");

    private final String value;

    Key(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  public interface OnNumericKeyboardClickListener {

    void onClick(Key enteredKey);
  }

  /**
   * An inner class so it can reach the enclosing keypad's backButton; calling either method before
   * init has built the keypad would hit a null button.
   */
  public class CustomNumericKeyboardController {

    public void enableBackButton() {
      backButton.setImageResource(R.drawable.keyboard_back_button_enabled);
    }

    public void disableBackButton() {
      backButton.setImageResource(R.drawable.keyboard_back_button_disabled);
    }
  }
}

/*
 * Builds the rows of the settings list. Each row's layout is chosen from its item's type, the
 * label and hint are filled in, and an editor is bound whose listeners write the user's changes
 * back into the item. The item objects are the shared state, which the activity later reads
 * through getValueAsString. Layout and view ids are obtained by name through res.get.
 */
package com.obvonex.drivers.paycard.settings;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class OptionItemArrayAdapter extends ArrayAdapter<OptionItem> {

    private final Activity activity;
    private final List<OptionItem> list;

    public OptionItemArrayAdapter(Activity activity, List<OptionItem> list) {
        super(activity, res.get(activity, "fptr_option_item_text", "layout"), list);
        this.activity = activity;
        this.list = list;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so each row's listeners are bound
     * afresh to the item at that position. Types without their own layout, itNone and itCheckBox,
     * get the plain text layout and no editor.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        int resID;
        switch (list.get(position).getModelType()) {
            case itSpinner:
                resID = res.get(activity, "paycard_option_item_spinner", "layout");
                break;
            case itNumericEdit:
                resID = res.get(activity, "paycard_option_item_numeric_edit", "layout");
                break;
            case itMultilineTextEdit:
                resID = res.get(activity, "paycard_option_item_multiline_text_edit", "layout");
                break;
            default:
                resID = res.get(activity, "paycard_option_item_text", "layout");
                break;
        }


        rowView = inflater.inflate(resID, parent, false);
        // Every row layout must contain views with the ids text and textHint; otherwise
        // findViewById returns null and setText throws.
        TextView textView = (TextView) rowView.findViewById(res.get(activity, "text", "id"));
        TextView textHintView = (TextView) rowView.findViewById(res.get(activity, "textHint", "id"));
        textView.setText(list.get(position).getText());
        textHintView.setText(list.get(position).getTextHint());

        switch (list.get(position).getModelType()) {
            case itSpinner:
                final OptionItemSpinner pos = (OptionItemSpinner) list.get(position);
                Spinner spinner = (Spinner) rowView.findViewById(res.get(activity, "spinner", "id"));
                ArrayAdapter<String> adap = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                        pos.getValues());
                adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adap);
                spinner.setPrompt(pos.getPrompt());
                // Shows the index held in the item, so that index must lie within the label array.
                spinner.setSelection(pos.getSelectedItem());
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the index, not the code; getValueAsString maps it to a code
                        // later.
                        pos.setSelectedItem(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        // -1 is outside the code array, so getValueAsString reports 0 for it.
                        pos.setSelectedItem(-1);
                    }
                });
                break;
            case itNumericEdit:
                final OptionItemNumericEdit pos1 = (OptionItemNumericEdit) list.get(position);
                EditText edText1 = (EditText) rowView.findViewById(res.get(activity, "edit", "id"));
                edText1.setText(pos1.getEdit());
                // The item is kept as the view's tag so the focus listener can reach it from the
                // view alone.
                edText1.setTag(pos1);
                edText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // Done hides the keyboard and clears focus, and losing focus fires the
                        // focus listener below, which is what saves the text. Returning true for
                        // every action consumes it.
                        if (actionId == EditorInfo.IME_ACTION_DONE){

                            InputMethodManager imm = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            v.clearFocus();
                        }
                        return true;
                    }
                });
                edText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus ) {
                        EditText editText = (EditText) v;
                        // Text reaches the item only when focus is lost, so a field that still has
                        // focus when the item is read has not yet been copied into it.
                        if (!hasFocus) {
                            ((OptionItemNumericEdit) v.getTag()).setEdit(editText.getText().toString());
                        }
                    }
                });
                break;
            case itMultilineTextEdit:
                final OptionItemMultilineTextEdit pos2 = (OptionItemMultilineTextEdit) list.get(position);
                EditText edText2 = (EditText) rowView.findViewById(res.get(activity, "edit", "id"));
                edText2.setText(pos2.getEdit());
                edText2.setTag(pos2);
                edText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus ) {

                        EditText editText = (EditText) v;
                        // The same commit-on-blur rule as the numeric field applies, but with no
                        // Done handler the commit waits until focus moves elsewhere.
                        if (!hasFocus) {
                            ((OptionItemMultilineTextEdit) v.getTag()).setEdit(editText.getText().toString());
                        }
                    }
                });
                break;
            default:
                break;
        }



        return rowView;
    }
}

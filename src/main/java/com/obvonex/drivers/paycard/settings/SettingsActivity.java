/*
 * Screen that edits the settings. It loads them from XML, shows one list row per editable option,
 * and on back returns them as XML in the result intent under DEVICE_SETTINGS. createOptionsAdapter
 * must run after loading, since it copies the loaded values into the option items. getResultData
 * later reads the items back into the same DeviceSettings, which keeps any entries that have no
 * row. The slip header and footer live in a nested XML document stored as the text of the Slip
 * entry.
 */
package com.obvonex.drivers.paycard.settings;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ListActivity {

    private List<OptionItem> options = null;
    private OptionItemArrayAdapter optionsAdapter;
    private DeviceSettings settings = new DeviceSettings();

    public static final String DEVICE_SETTINGS = "PAYCARD_DEVICE_SETTINGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(res.get(this, "paycard_pull_in_from_right", "anim"), res.get(this, "paycard_hold", "anim"));

        setContentView(res.get(this, "paycard_settings_layout", "layout"));
        // On first start the settings come from the launching intent; after recreation they come
        // from savedInstanceState. The saved state is written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                settings.fromXML(bundle.getString(DEVICE_SETTINGS));
            }
        }
        else {    
            settings.fromXML(savedInstanceState.getString(DEVICE_SETTINGS));
        }    

        // The options list must exist before the adapter is built, because the adapter keeps that
        // same list object.
        createOptionsAdapter();        
        optionsAdapter = new OptionItemArrayAdapter(this, options);
        setListAdapter(optionsAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current edits as XML so onCreate can rebuild from them after recreation; this
        // call also writes the edits into settings.
        outState.putString(DEVICE_SETTINGS, getResultData());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        String s;
        s = getResultData();        
        intent.putExtra(DEVICE_SETTINGS, s);
        setResult(RESULT_OK, intent);
        // The result is set before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }


    private void createOptionsAdapter() {
        options = new ArrayList<OptionItem>();
        
        // Labels pair by position with the codes given to setValues: Inpas is 8 and Arcus2 is 9,
        // the same codes getResultData switches on to choose the directory.
        String[] arrayModels = {"Inpas","Arcus2"};
        String[] arrayModemModes = {"TCP/IP", "Модем ККМ"};

        OptionItemSpinner opSpinner = new OptionItemSpinner(DeviceSettings.SETTING_PROTOCOL, "Протокол АС", "");
        opSpinner.setValues(arrayModels, new int[] {8, 9});
        opSpinner.setPrompt("Выберите протокол АС");
        // A missing or non-numeric protocol selects the first entry.
        opSpinner.setValueAsString(settings.get(DeviceSettings.SETTING_PROTOCOL));
        options.add(opSpinner);
        
        
        OptionItemNumericEdit opNumeric = new OptionItemNumericEdit (DeviceSettings.SETTING_TERMINALID, "ID терминала", "Уникальный номер терминала");
        opNumeric.setValueAsString(settings.get(DeviceSettings.SETTING_TERMINALID));
        options.add(opNumeric);

        OptionItemSpinner opSpinner1 = new OptionItemSpinner(DeviceSettings.SETTING_MODEMMODE, "Сервер авторизации", "Способ связи с сервером авторизации");
        opSpinner1.setValues(arrayModemModes, new int[] {(int) 0, (int) 1});
        opSpinner1.setValueAsString(settings.get(DeviceSettings.SETTING_MODEMMODE));
        options.add(opSpinner1);

        // The Slip value is itself an XML document; when it is absent, loadXml yields empty
        // settings and both slip fields start as null.
        DeviceSettings slip = loadXml(settings.get(DeviceSettings.SETTING_SLIP));

        OptionItemMultilineTextEdit opTextEdit = new OptionItemMultilineTextEdit (DeviceSettings.SETTING_SLIP_HEADER, "Заголовок слипа", "Текст верхней части банковского слипа");
        opTextEdit.setValueAsString(slip.get(DeviceSettings.SETTING_SLIP_HEADER));
        options.add(opTextEdit);
        
        OptionItemMultilineTextEdit opTextEdit1 = new OptionItemMultilineTextEdit (DeviceSettings.SETTING_SLIP_FOOTER, "Подвал слипа", "Текст нижней части банковского слипа");
        opTextEdit1.setValueAsString(slip.get(DeviceSettings.SETTING_SLIP_FOOTER));
        options.add(opTextEdit1);
    }

    // Escapes XML special characters so the slip text can be embedded in XML markup
    private static String escapeXml(String text) {
        if (text == null)
            return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns null if the options do not exist yet. Header, footer, terminal id and modem mode are
     * collected separately, and every other option, here only Protocol, is written straight into
     * settings. Repeated calls overwrite the same keys.
     */
    private String getResultData() {
        String s = null;
        if (options != null) {
            String header = "";
            String footer = "";
            String slip;
            String terminalid = "";
            String modemmode = "1";
            OptionItem opt;

            for (int i = 0; i < options.size(); i++) {
                opt = options.get(i);
                if (opt.getName().equals(DeviceSettings.SETTING_SLIP_FOOTER)) {
                    footer = opt.getValueAsString();
                }else
                if (opt.getName().equals(DeviceSettings.SETTING_SLIP_HEADER)) {
                    header = opt.getValueAsString();
                }else
                if (opt.getName().equals(DeviceSettings.SETTING_TERMINALID)) {
                    terminalid = opt.getValueAsString();
                }else
                if (opt.getName().equals(DeviceSettings.SETTING_MODEMMODE)) {
                    modemmode = opt.getValueAsString();
                }else
                   settings.add(opt.getName(), opt.getValueAsString());
            }

            // Text is escaped before it goes into the markup. A null header or footer becomes empty
            // text.
            slip = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>" +
                    "<value name=\"Footer\">%s</value>" +
                    "<value name=\"Header\">%s</value>" +
                    "<value name=\"HideCard\">true</value>" +
                    "</settings>", escapeXml(footer), escapeXml(header));
            // The slip document is stored as text, so toXML escapes it again and fromXML restores
            // it; this is what lets loadXml parse it on the next start.
            settings.add(DeviceSettings.SETTING_SLIP, slip);
            settings.add(DeviceSettings.SETTING_MODEMMODE, modemmode);
            settings.add(DeviceSettings.SETTING_TERMINALID, terminalid);

            // Protocol was just written from the spinner's getValueAsString, which always gives
            // digits, so this parse does not fail. Code 8 sets PathAC to the app-private directory
            // inpas, code 9 to arcus2, and any other code leaves an earlier PathAC unchanged.
            int protocol = Integer.parseInt(settings.get(DeviceSettings.SETTING_PROTOCOL));
            switch (protocol) {
                case 8:
                    settings.add(DeviceSettings.SETTING_PATHAC, getDir("inpas", MODE_PRIVATE).getPath());
                    break;
                case 9:
                    settings.add(DeviceSettings.SETTING_PATHAC, getDir("arcus2", MODE_PRIVATE).getPath());
                    break;
                default:
                    break;
            }
            s = settings.toXML();
        }        
        return s;
    }    

    /**
     * Parses a nested settings document into a new object; a null argument gives an empty one.
     */
    DeviceSettings loadXml(String xml) {
        DeviceSettings settings = new DeviceSettings();
        settings.fromXML(xml);
        return settings;
    }

}

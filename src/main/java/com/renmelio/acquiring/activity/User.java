/*
 * Shows the user name stored in Login.PREFS and the app version text, with a button that opens the
 * Howto screen.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;

public class User extends MasterForm {
    TextView lblUser;
    private Button btnHow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.user);
        lblCaption.setText(getString(R.string.user_caption));
        imgBack.setVisibility(View.VISIBLE);

        btnHow = (Button) findViewById(R.id.btnHow);
        // onHow is a field initializer, so it is already assigned when OnClick receives it here.
        OnClick onClick = new OnClick(btnHow, onHow, false);

        lblUser = (TextView) findViewById(R.id.lblUserInfo);
        TextView lblVersion = (TextView) findViewById(R.id.lblVersionInfo);

        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        String infoUser = getString(R.string.login_) + settings.getString("username", "");
        String infoVersion = getString(R.string.app_version) + "2.2.14.174";

        // Either label may be missing from the layout, so each is set only when found.
        if (lblUser != null)
            lblUser.setText(infoUser);
        if (lblVersion != null)
            lblVersion.setText(infoVersion);
    }

    /**
     * Builds one line per configured reader, a label followed by the reader number and a newline;
     * returns an empty string when Config.readers is null or empty.
     */
    public String getReadersData() {
        StringBuilder sb = new StringBuilder();

        if (Config.readers != null && Config.readers.size() > 0) {
            for (com.renmelio.acquiring.network.response.objects.Reader reader : Config.readers) {
                sb.append(getString(R.string.reader_)).append(reader.getReaderNumber()).append("\n");
            }
        }

        return sb.toString();
    }

    private Runnable onHow = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, Howto.class);
            startActivity(intent);
        }
    };

    @Override
    public String getNamePathError() {
        return null;
    }
}

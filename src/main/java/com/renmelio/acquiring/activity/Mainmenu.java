/*
 * The acquiring app's main menu screen. onCreate builds one of two layouts, chosen by the
 * "classicMenu" flag, and both send taps to the same six Runnables that open child screens or the
 * exit dialog. The static GpsStart flag and the per-instance isRestart flag work together in
 * onDestroy. When the menu recreates itself for a language change or a restart request, the
 * session controller and GPS listening stay alive; a real close stops them. Child screens opened
 * with request codes 1 and 2 report back through onActivityResult, and onResume refreshes the
 * caption and dashboard labels each time the screen returns.
 */
package com.renmelio.acquiring.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.ceryle.fitgridview.FitGridView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.DashAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.GpsController;
import com.renmelio.acquiring.core.SessionService;
import com.renmelio.acquiring.data.DashItem;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.printer.Util;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.LimitsUtil;

import java.util.ArrayList;

/**
 * главное меню
 */
public class Mainmenu extends MasterForm {
    /**
     * Shared by every Mainmenu instance. It is set after startListening in onCreate and cleared in
     * onDestroy only when the activity is not restarting, so a recreated menu does not start
     * listening a second time.
     */
    public static boolean GpsStart = false;
    /**
     * Acquired at most once per instance in onCreate and released in onDestroy, including when the
     * menu is only being recreated; the new instance then acquires its own.
     */
    protected PowerManager.WakeLock wl = null;
    /**
     * Stays null in the language-button layout, and updateMenuText relies on that to skip the
     * dashboard refresh.
     */
    private DashAdapter dashAdapter;
    /**
     * Set to true just before this activity finishes itself and starts its own intent again, so
     * that onDestroy skips stopping the session controller and GPS.
     */
    private boolean isRestart = false;
    private SharedPreferences settings;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRestart = false;

        final String PREFS = "PREFS";
        // Must be assigned before any Runnable runs: doPay reads it with no null check. This
        // private "PREFS" file holds the "Lang" and "fchCash" keys.
        settings = getSharedPreferences(PREFS, MODE_PRIVATE);
        // Saved printer settings are wiped on every menu creation unless
        // Config.processes.addPrinter equals 1.
        if (Config.processes.addPrinter!=1) {
            Util.clearSettingsPrinter(MasterForm.context);
        }
        LimitsUtil limitsUtil = new LimitsUtil();
        limitsUtil.managerLoadingLimits(MasterForm.context, Config.readers);
        // stackOper receives this activity only when the handler exists and vitrinaPay is false.
        if (Config.managerFwHandler != null && !vitrinaPay) {
            Config.managerFwHandler.stackOper(this);
        }

        if (AcquiringApplication.getBoolValue("classicMenu")) {
            setContentLayout(R.layout.dashbord);
            FitGridView dashboard_grid = (FitGridView) findViewById(R.id.dashboard_grid);
            // The list order is the position mapping used by onItemClick below, so the third tile
            // (position 2) runs doUser. updateMenuText rebuilds the list in the same order, so
            // adding or moving a tile means changing both lists and the switch.
            ArrayList<DashItem> items = new ArrayList<>();
            items.add(new DashItem(R.drawable.dash_pay_btn, getLocalizatedText(this, "Выполнение операции", "Меню")));
            items.add(new DashItem(R.drawable.dash_report_btn, getLocalizatedText(this, "Текущие операции", "Меню")));
            items.add(new DashItem(R.drawable.dash_user_btn, getLocalizatedText(this, "Учетные данные", "Меню")));
            items.add(new DashItem(R.drawable.dash_password_btn, getLocalizatedText(this, "Настройки", "Меню")));
            items.add(new DashItem(R.drawable.dash_call_btn, getLocalizatedText(this, "Связаться с банком", "Меню")));
            items.add(new DashItem(R.drawable.dash_exit_btn, getLocalizatedText(this, "Выход", "Меню")));
            dashAdapter = new DashAdapter(this, items);
            dashboard_grid.setFitGridAdapter(dashAdapter);
            dashboard_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // Any position other than 0 to 5 matches no case and does nothing.
                    switch (position) {
                        case 0:
                            doPay.run();
                            break;
                        case 1:
                            doStatus.run();
                            break;
                        case 2:
                            doUser.run();
                            break;
                        case 3:
                            doPasswordChange.run();
                            break;
                        case 4:
                            doCall.run();
                            break;
                        case 5:
                            doExit.run();
                            break;
                    }
                }
            });
        } else {
            setContentLayout(R.layout.mainmenu);
            Button btnRus = (Button) findViewById(R.id.btnRus);
            Button btnEng = (Button) findViewById(R.id.btnEng);
            Button btnFra = (Button) findViewById(R.id.btnFra);
            RelativeLayout layType0 = (RelativeLayout) findViewById(R.id.layType0);
            RelativeLayout layType1 = (RelativeLayout) findViewById(R.id.layType1);
            RelativeLayout layType2 = (RelativeLayout) findViewById(R.id.layType2);
            RelativeLayout layType3 = (RelativeLayout) findViewById(R.id.layType3);
            RelativeLayout layType4 = (RelativeLayout) findViewById(R.id.layType4);
            RelativeLayout viewExit = (RelativeLayout) findViewById(R.id.layExit);

            viewExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doExit.run();
                }
            });

            layType0.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doPay.run();
                }
            });

            layType1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doStatus.run();
                }
            });

            layType2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doUser.run();
                }
            });

            layType3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doPasswordChange.run();
                }
            });

            layType4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doCall.run();
                }
            });

            // A language button acts only when its code differs from
            // AcquiringApplication.localeStr, so tapping the current language does nothing.
            // Otherwise it switches the locale, marks a restart, finishes and relaunches the same
            // intent, and then stores "Lang" through saveLocate.
            new OnClick(btnRus, new Runnable() {
                public void run() {
                    if (!AcquiringApplication.localeStr.equals("rus")) {
                        AcquiringApplication.changeLocale("rus");
                        isRestart = true;
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        saveLocate("rus");
                    }

                }
            });

            new OnClick(btnEng, new Runnable() {
                public void run() {
                    if (!AcquiringApplication.localeStr.equals("eng")) {
                        AcquiringApplication.changeLocale("eng");
                        isRestart = true;
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        saveLocate("eng");
                    }
                }
            });

            new OnClick(btnFra, new Runnable() {
                public void run() {
                    if (!AcquiringApplication.localeStr.equals("fra")) {
                        AcquiringApplication.changeLocale("fra");
                        isRestart = true;
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        saveLocate("fra");
                    }
                }
            });

        }

        // The menu button is hidden on the main menu.
        menuButton.setVisibility(View.GONE);

        // The GPS controller is bound to the current menu instance. Listening starts only once
        // until it is stopped.
        GpsController.getInstance().setMain(this);
        if (!GpsStart) {
            GpsController.getInstance().startListening();
            GpsStart = true;
        }

        // The progress dialog keeps the exiting message for this screen.
        pd.setMessage(getString(R.string.exiting_message));
        lblCaption.setText(getLocalizatedText(this, "Главное меню", "Заголовок"));

        CustomLog.d("ddd", "Session is " + Login.Session + " and sess_end is " + Login.sess_end);

        // Any exception while getting or acquiring the lock is only logged. onDestroy wraps its
        // release in its own try in the same way.
        if (wl == null) {
            try {
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ekv");
                wl.acquire();
            } catch (Exception e) {
                CustomLog.d("ekv", "error");
            }
        }
    }

    /**
     * Writes "Lang" synchronously with commit and does nothing when either settings or lang is
     * null.
     */
    private void saveLocate(String lang) {
        if (settings != null && lang != null) {
            SharedPreferences.Editor e = settings.edit();
            e.putString("Lang", lang);
            e.commit();
        }
    }

    /**
     * Only a real close (isRestart false) stops the session controller and GPS and clears
     * GpsStart, so the next Mainmenu created afterwards starts listening again.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (!isRestart) {
            if (sessionController != null) {
                sessionController.stop();
            }
        }

        if (wl != null) {
            try {
                wl.release();
            } catch (Exception e) {

            }
        }

        if (!isRestart) {
            GpsController.getInstance().stopListening();
            GpsStart = false;
        }
    }

    /**
     * Asks for confirmation before leaving. The default text is localized, but it is replaced by
     * R.string.mess_exit when targetBankName equals "RGSB". Confirming stops SessionService, sets
     * result 101 for the caller, opens Exit as single-top and finishes this menu.
     */
    private Runnable doExit = new Runnable() {
        public void run() {
            BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
            dialog.setMessage(getLocalizatedText(Mainmenu.this, "Выйти из приложения?", "Всплывающее сообщение"));

            String targetBankName = getAcquiringApplication().getStringValue("targetBankName");
            if (targetBankName!=null) {
                if (targetBankName.equals("RGSB")) {
                    dialog.setMessage(getString(R.string.mess_exit));
                }
            }

            Runnable onOk = new Runnable() {
                public void run() {
                    stopService(new Intent(Mainmenu.this, SessionService.class));
                    setResult(101);
                    Intent intent = new Intent(context, Exit.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            };
            dialog.setButton(onOk);
            dialog.show();
            // The dialog is made cancelable after show(), so dismissing it skips onOk and the menu
            // stays open.
            dialog.setCancelable(true);

        }
    };

    /**
     * Reads "fchCash" and falls back to Config.fchCash.getReset() when the key is absent. If the
     * stored value equals getBegin(), a receipt question appears instead of the payment screen. OK
     * changes nothing; Cancel stores getEnd(), so a later tap compares that value instead. Any
     * other value opens the Type screen.
     */
    private Runnable doPay = new Runnable() {
        public void run() {
            String fchCash_ = settings.getString("fchCash", Config.fchCash.getReset());
            if (fchCash_.equals(Config.fchCash.getBegin())) {
                BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                dialog.setMessage(getLocalizatedText(Mainmenu.this, "Фискальный чек напечатан?", "Всплывающее сообщение"));

                Runnable onOk = new Runnable() {
                    public void run() {
                    }

                };

                Runnable onCancel = new Runnable() {
                    public void run() {
                        SharedPreferences.Editor e = settings.edit();
                        e.putString("fchCash", Config.fchCash.getEnd());
                        e.commit();
                    }

                };
                dialog.setCancelButton(onCancel);
                dialog.setButton(onOk);
                dialog.show();

            } else {
                // Request code 1 routes this screen's result codes into the requestCode == 1
                // branch of onActivityResult.
                Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Type.class));
                startActivityForResult(intent, 1);
            }
        }
    };
    private Runnable doStatus = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Status.class));
            startActivityForResult(intent, 1);
        }
    };
    /**
     * doUser and doPasswordChange use request code 2, whose result can ask the menu to recreate
     * itself.
     */
    private Runnable doUser = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(User.class));
            startActivityForResult(intent, 2);
        }
    };
    private Runnable doPasswordChange = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(MenuSettings.class));
            startActivityForResult(intent, 2);
        }
    };
    private Runnable doCall = new Runnable() {
        public void run() {

            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Contacts.class));
            // The Contacts screen is told it was opened from "MainMenu".
            intent.putExtra("oldActivityName", "MainMenu");
            startActivityForResult(intent, 1);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are rebuilt on each resume, so a locale change made in a child screen shows once
        // the menu is visible again.
        updateMenuText();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2, a null result intent is ignored. RESULT_OK with the "Restart" extra
        // equal to 1 recreates the menu with isRestart set, so the session and GPS survive.
        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK && data.getIntExtra("Restart", 0) == 1) {
                Intent intent = getIntent();
                isRestart = true;
                finish();
                startActivity(intent);
            }
        }
        if (requestCode == 1) {
            // Code 101 passes the exit request up the chain: unless the class name starts with
            // "Exit", the menu sets 101 and finishes.
            if (resultCode == 101) {
                if (!this.getClass().getSimpleName().startsWith("Exit")) {
                    setResult(101);
                    finish();
                }
            } else if (resultCode == 103) {
                if (!this.getClass().getSimpleName().startsWith("Mainmenu")) {
                    setResult(103);
                    finish();
                } else {
                    Intent intent = getIntent();
                    isRestart = true;
                    finish();
                    startActivity(intent);
                }
            } else if (resultCode == 105) {
                if (!this.getClass().getSimpleName().startsWith("Type")) {
                    setResult(105);
                    finish();
                }
            } else if (resultCode == 104) {
                if (!this.getClass().getSimpleName().startsWith("Type")) {
                    setResult(104);
                    finish();
                }
            } else if (resultCode == 109) {
                if ((this.getClass().getSimpleName().startsWith("MasterForm"))) {
                    finish();
                    Intent intent = new Intent(this, MasterForm.class);
                    startActivity(intent);
                }
            }

        } else if (requestCode == 3) {
            // Request code 3 copies "listReturnCodes" from the default shared preferences into
            // Config.debugCode, or an empty string when the key is absent.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            String debugCode = sharedPref.getString("listReturnCodes", "");
            Config.debugCode = debugCode;
        }
    }

    private void updateMenuText() {
        // Uses string resources rather than getLocalizatedText, so the caption and tiles follow
        // the resources of the current locale.
        lblCaption.setText(getString(R.string.mainmenu_caption));

        // the dashboard adapter exists only for the classic menu layout
        if (dashAdapter == null) {
            return;
        }

        // This order must match the onCreate list and the position switch in onItemClick.
        ArrayList<DashItem> items = new ArrayList<>();
        items.add(new DashItem(R.drawable.dash_pay_btn, getString(R.string.menu_execute_operation)));
        items.add(new DashItem(R.drawable.dash_report_btn, getString(R.string.menu_current_operations)));
        items.add(new DashItem(R.drawable.dash_user_btn, getString(R.string.menu_user_data)));
        items.add(new DashItem(R.drawable.dash_password_btn, getString(R.string.menu_change_password)));
        items.add(new DashItem(R.drawable.dash_call_btn, getString(R.string.menu_connect_to_bank)));
        items.add(new DashItem(R.drawable.dash_exit_btn, getString(R.string.menu_exit)));
        // setContent replaces the adapter's items, and notifyDataSetChanged redraws the grid with
        // the new labels.
        dashAdapter.setContent(items);
        dashAdapter.notifyDataSetChanged();
    }

    /**
     * Back does the same as the exit tile: it shows the confirmation dialog instead of closing the
     * menu directly.
     */
    public void onBackPressed() {
        doExit.run();
    }

    public String getNamePathError() {
        // The prefix for this screen in an error path, ending with "->" so a further segment can
        // follow.
        return "Экран основного меню->";
    }
}

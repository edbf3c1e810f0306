/*
 * Hosts the activation flow as a sequence of fragments in a single container: a main screen that
 * chooses the type and destination, a code-check screen, a PIN entry screen and a PIN repeat
 * screen. One ActivationController, created after the toolbar, is shared by every fragment and
 * calls back into the on... methods here. Most of those methods push the next fragment onto the
 * back stack and dismiss the current DialogPlus. A single ActivationCodeLifetimeWatcher is shared
 * by the controller and the check fragment, and it is stopped when the activity is destroyed.
 * Completion marks the app activated and hands data loading to ActivationPackDataBuilder. Errors
 * revert the library's last step and are passed to the visible fragment.
 */
package com.renmelio.acquiring.library.login.activation;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.library.AppKiller;
import com.renmelio.acquiring.library.ToolbarActivity;
import com.renmelio.acquiring.library.login.activation.fragments.ActivationCheckFragment;
import com.renmelio.acquiring.library.login.activation.fragments.ActivationMainFragment;
import com.renmelio.acquiring.library.login.activation.fragments.ActivationPinEnterFragment;
import com.renmelio.acquiring.library.login.activation.fragments.ActivationPinRepeatFragment;
import com.renmelio.acquiring.library.login.activation.gui.util.ActivationCodeLifetimeWatcher;
import com.renmelio.acquiring.library.login.activation.temp.ActivationPackDataBuilder;
import com.renmelio.acquiring.library.login.activation.temp.AppendActivationType;
import com.renmelio.acquiring.library.login.activation.temp.ParserDataHolder;
import com.renmelio.acquiring.library.util.ApplicationUtils;
import com.renmelio.gui.CustomProgressDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.result.Result;

public class ActivationActivity extends ToolbarActivity {
    /**
     * These keys name fragment arguments. The email, phone and login keys also name the intent
     * extras read in afterToolbarCreated.
     */
    public static final String BUNDLE_ACTIVATION_TYPES = "ActivationTypes";
    public static final String BUNDLE_ACTIVATION_TYPE = "ActivationType";
    public static final String BUNDLE_EMAIL = "Email";
    public static final String BUNDLE_PHONE = "Phone";
    public static final String BUNDLE_LOGIN = "Login";
    public static final String BUNDLE_DESTINATION = "Destination";
    public static final String BUNDLE_CODE_LIFETIME = "CodeLifetime";
    public static final String BUNDLE_PIN = "Pin";
    private ActivationController activationController;
    private ActivationMainFragment mainFragment;
    private ActivationCheckFragment checkFragment;
    private ActivationCodeLifetimeWatcher activationCodeLifetimeWatcher;
    /**
     * Holds the last non-null code lifetime. It is reused when a later code request arrives
     * without one, for example when the controller opens the check screen without asking the
     * library for a new code.
     */
    private Integer codeLifetime;
    private TextView toolbarTitle;

    @Override
    protected void inflate() {
        setContentView(R.layout.activity_activation);
    }

    @Override
    protected void afterToolbarCreated(@Nullable Bundle savedInstanceState) {
        // The watcher gets the label for the repeat-code button and must exist before the
        // controller, which takes it in its constructor.
        activationCodeLifetimeWatcher = new ActivationCodeLifetimeWatcher(getString(R.string.activation_check_button_repeat_code));
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Активация");
        // These are the types the configuration allows. When none are configured, the default list
        // from AppendActivationType is used instead.
        List<ActivationType> availableActivationTypes =
                getCurrentApplication().getMposClientInterface().getConfigurationManager().getAllowedActivationTypes();
        if (availableActivationTypes == null || availableActivationTypes.isEmpty()) {
            availableActivationTypes = new AppendActivationType().action();
        }
        mainFragment = new ActivationMainFragment<>();
        Bundle arguments = new Bundle();
        // Because toArray receives an array of exactly the list's size, it fills that array itself
        // rather than allocating a new one.
        arguments.putSerializable(BUNDLE_ACTIVATION_TYPES, availableActivationTypes.toArray(new ActivationType[availableActivationTypes.size()]));

        String email = getIntent().getStringExtra(BUNDLE_EMAIL);
        String phone = getIntent().getStringExtra(BUNDLE_PHONE);
        String login = getIntent().getStringExtra(BUNDLE_LOGIN);
        // If any of email, phone or login was passed in, the activity was opened with data from
        // elsewhere, and its left menu is replaced by a back icon.
        if (email != null || phone != null || login != null) {
            clearLeftMenu();
            addBackIcon();
        }

        // The extras are passed on even when absent, so the main fragment reads a missing value as
        // a null string.
        arguments.putString(BUNDLE_EMAIL, getIntent().getStringExtra(BUNDLE_EMAIL));
        arguments.putString(BUNDLE_PHONE, getIntent().getStringExtra(BUNDLE_PHONE));
        arguments.putString(BUNDLE_LOGIN, getIntent().getStringExtra(BUNDLE_LOGIN));

        mainFragment.setArguments(arguments);
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // The main fragment is added without a back-stack entry, which makes it the base: a
        // back-stack count of zero means it is the fragment showing.
        fragmentTransaction.add(R.id.fragment_container, mainFragment);
        fragmentTransaction.commit();

        // The controller is set on the fragment object directly rather than through the arguments
        // bundle.
        activationController = new ActivationController(this, activationCodeLifetimeWatcher);
        mainFragment.setActivationController(activationController);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.call_menu_item, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Exit is offered only on the base screen and only when this activity is the root of its
        // task; in every other case Back navigates.
        boolean exit = getSupportFragmentManager().getBackStackEntryCount() == 0 &&
                isTaskRoot();
        if (exit) {
            showOnCloseDialog();
        } else {
            // When something else is below in the task, the pending library step is cancelled
            // before leaving; the PIN entry screen, which Back does not leave, keeps it.
            if (!isTaskRoot() && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    instanceof ActivationPinEnterFragment)) {
                getCurrentApplication().getMposClientInterface().cancel();
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.fragment_container);
            // Back is swallowed on the PIN entry screen. On any other screen the default behaviour
            // pops the back stack, or finishes the activity when the stack is empty but the
            // activity is not the task root.
            if (!(currentFragment instanceof ActivationPinEnterFragment)) {
                super.onBackPressed();
            }
        }
    }

    /**
     * The controller calls this for a first code request, for a resend, and for its local
     * shortcut, which passes a null lifetime.
     */
    public void onActivationCodeRequested(final ActivationType currentActivationType, Integer codeLifetime, String destination, boolean repeated) {
        // For example, a first request with 60 stores 60, and a later request with null shows the
        // check screen with 60 again.
        if (codeLifetime != null) {
            this.codeLifetime = codeLifetime;
        } else {
            codeLifetime = this.codeLifetime;
        }

        // A repeated request keeps the existing check fragment and only dismisses the current
        // dialog. A first request pushes a new check fragment.
        if (!repeated) {
            checkFragment = new ActivationCheckFragment<>();
            checkFragment.setActivationCodeLifetimeWatcher(activationCodeLifetimeWatcher);
            Bundle arguments = new Bundle();
            arguments.putSerializable(BUNDLE_ACTIVATION_TYPE, currentActivationType);
            arguments.putString(BUNDLE_DESTINATION, destination);
            arguments.putInt(BUNDLE_CODE_LIFETIME, codeLifetime);
            checkFragment.setArguments(arguments);

            final FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, checkFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            dismissDialogPlus();

            // The controller is attached after commit, on the fragment object, in the same way as
            // for the main fragment.
            checkFragment.setActivationController(activationController);
        } else {
            dismissDialogPlus();
        }
    }

    public ActivationCodeLifetimeWatcher getActivationCodeLifetimeWatcher() {
        return activationCodeLifetimeWatcher;
    }

    /**
     * Reached when the library asks for activation confirmation. It pushes the PIN entry screen,
     * which onBackPressed will not leave.
     */
    public void onPinEnterRequested() {
        ActivationPinEnterFragment pinEnterFragment = new ActivationPinEnterFragment<>();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, pinEnterFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        dismissDialogPlus();
        toolbarTitle.setText(getString(R.string.activation_pin_enter_tittle));
        pinEnterFragment.setCommandController(activationController);
    }

    /**
     * The first PIN reaches the repeat screen only through its arguments. The controller sends the
     * repeated value to the library for confirmation.
     */
    public void onPinCodeEntered(String pin) {
        final ActivationPinRepeatFragment pinEnterFragment = new ActivationPinRepeatFragment<>();
        Bundle arguments = new Bundle();
        arguments.putString(BUNDLE_PIN, pin);
        pinEnterFragment.setArguments(arguments);

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, pinEnterFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        dismissDialogPlus();

        pinEnterFragment.setActivationController(activationController);
    }

    /**
     * Marks the app activated first. It then collects library data into a ParserDataHolder and
     * hands it, together with a non-cancelable progress dialog, to ActivationPackDataBuilder.
     */
    public void onActivationCompleted() {
        ApplicationUtils.setActivated(this);

        final ParserDataHolder parserDataHolder = new ParserDataHolder();
        parserDataHolder.parserDataHolder(getCurrentApplication().getMposClientInterface());
        CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first press of Search (repeat count 0) is consumed; other keys and
                // repeated Search presses are passed on.
                return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
            }
        });
        // The builder works with MasterForm's context cast to Activity, not with this activity.
        ActivationPackDataBuilder.appendData((Activity) MasterForm.getContext(), pd, parserDataHolder, getCurrentApplication().getMposClientInterface());
    }

    /**
     * The library's last step is reverted before the visible fragment is told about the result.
     * The cast expects every fragment in the container to implement ActivationFragment.
     */
    public void onError(Result result) {
        getCurrentApplication().getMposClientInterface().revertLastStep();

        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(R.id.fragment_container);
        if (currentFragment != null) {
            ((ActivationFragment) currentFragment).onError(result);
        }
    }

    public void resetActivation() {
        // The count is read once, and each popBackStack call queues one pop. For example, two
        // entries give two pops and return to the base main screen.
        int revert = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < revert; i++) {
            getSupportFragmentManager().popBackStack();
        }

        activationCodeLifetimeWatcher.setCorrectDestination(false);
        getCurrentApplication().getMposClientInterface().cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops the watcher that the controller and check fragment share with this activity.
        activationCodeLifetimeWatcher.stop();
        super.onDestroy();
    }

    /**
     * This is the same exit dialog that CloseDialogs builds, but accept here always kills the
     * process and there is no exit type or handler.
     */
    private void showOnCloseDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.custom_error_dialog2))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM) //Gravity.BOTTOM
                .setContentBackgroundResource(R.color.dialogBackgroundColor)
                .create();

        Button acceptButton = (Button) dialog.findViewById(R.id.repeatButton);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.revertButton);
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView content = (TextView) dialog.findViewById(R.id.dialogContent);

        title.setText(R.string.on_exit_title);
        content.setText(R.string.on_exit_description);
        acceptButton.setText(R.string.on_exit_accept_text);
        cancelButton.setText(R.string.on_exit_cancel_text);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKiller.killProcess();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView helpButton = (ImageView) dialog.findViewById(R.id.helpButton);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialogPlus();
                showCallDialog();
            }
        });

        showDialogPlus(dialog);
    }
}

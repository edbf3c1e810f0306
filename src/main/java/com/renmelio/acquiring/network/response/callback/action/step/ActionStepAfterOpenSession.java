/*
 * Decides where the app goes after a session is opened, using flags the caller gathered: a
 * language change, a forced close of the operational day, a password change, a set-step-params
 * offer and the server's result text. runActionBlock picks one route: return to the caller for a
 * restart, hand back to Splash, go to the main menu directly or behind a dialog, or just finish.
 * The IntentInitLoad runnable holds the navigation that follows a dialog. It can start the
 * password screen, send a set-step-params request, or open the main menu, optionally followed by
 * the force-close screen.
 */
package com.renmelio.acquiring.network.response.callback.action.step;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Password;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.SetStepParamsRequest;
import com.renmelio.acquiring.network.request.objects.Parameter;
import com.renmelio.acquiring.network.response.SetStepParamsResponse;
import com.renmelio.acquiring.network.response.callback.handler.SetStepParamsResponseHandler;
import com.renmelio.acquiring.runnable.dialog.DialogView;
import com.renmelio.gui.CustomProgressDialog;
import com.google.common.collect.Lists;

import ru.fenvavo.utils.network.serialization.SerializationException;

public class ActionStepAfterOpenSession extends ActionStep {

    private boolean langChange;
    private Boolean forceCloseOperationalDayFlag;
    private boolean setStepParams;
    private String resultString;
    private boolean changePassword;

    public ActionStepAfterOpenSession(Activity context, CustomProgressDialog pd, boolean hasResult, final boolean changePassword, boolean setStepParams, boolean sessionTag, boolean langChange, Boolean forceCloseOperationalDayFlag, String resultString){
        super(context, pd, hasResult, sessionTag);
        this.langChange = langChange;
        // A null force-close flag becomes false, so the later unboxing checks of this Boolean
        // cannot throw.
        this.forceCloseOperationalDayFlag = forceCloseOperationalDayFlag!=null ? forceCloseOperationalDayFlag : false;
        this.resultString = resultString;
        this.setStepParams = setStepParams;
        this.changePassword = changePassword;
     }

    @Override
    public void runActionBlock() {
        // A language change takes precedence over every other flag: the activity returns RESULT_OK
        // (-1) with a Restart extra and finishes, and its caller acts on that.
        if (langChange) {
            Intent intent = new Intent();
            intent.putExtra("Restart", 1);
            context.setResult(-1, intent);
            context.finish();
        } else if (context.getIntent().getBooleanExtra("entrance", true)) {
            /* Если эта функция вызывается из Splash.class, то нужно вызвать его callback */
            if (context instanceof Splash) {
                // On Splash both branches call returnData; the force-close flag only adds setting
                // Splash.closeOperDayVitrina to 1 when MasterForm.vitrinaPay is set.
                if (forceCloseOperationalDayFlag) {
                    if (MasterForm.vitrinaPay) {
                        Splash.closeOperDayVitrina = 1;
                    }
                    ((Splash)context).returnData();
                } else ((Splash)context).returnData();
            } else {
                //Если есть ошибка в авторизации, то предоставляем возможность перейти к SetStepParams
                //либо пропустить. Если все в порядке, то просто переходим к MainMenu
                IntentInitLoad intentInitLoad = new IntentInitLoad(forceCloseOperationalDayFlag, false);
                // With none of flag_i0, changePassword or setStepParams set there is nothing to
                // show, so navigation runs at once.
                if (!flag_i0 && !changePassword && !setStepParams) {
                    intentInitLoad.run();
                }
                else if (!sessionTag) DialogView.ShowDialog(context, resultString);
                else {
                    // From here sessionTag is true. A password change is checked before
                    // setStepParams, so when both are set the password dialog is shown; its other
                    // action is CloseHandler.
                    if (changePassword) {
                        DialogView.showI1Dialog(context, resultString, intentInitLoad, new CloseHandler(context));
                    } else {
                        if (setStepParams) {
                            // The dialog gets two runnables: one with internalSetStepParams true,
                            // which sends the request, and the plain intentInitLoad, which
                            // navigates as usual.
                            IntentInitLoad intentSetStepParams = new IntentInitLoad(forceCloseOperationalDayFlag, true);
                            DialogView.showI2Dialog(context, resultString, intentSetStepParams, intentInitLoad);
                        } else {
                            // Only flag_i0 is set here, so the result text is shown with a single
                            // OK button that runs the normal navigation.
                            DialogView.ShowDialogRunnable(context, resultString, intentInitLoad, context.getString(R.string.ok));
                        }
                    }
                }
            }
        } else {
            // When entrance is false the activity just closes, first starting the force-close
            // screen if that flag is set.
            if (forceCloseOperationalDayFlag) {
                startIntentForceCloseOpDay();
            }
            context.finish();
        }
    }

    /**
     * функции используются для распределения по механизму workFlow.
     * changePassword - сменить пароль operator'а.
     * forceCloseOperationalDayFlag - функция закрытия операвтиного дня.
     */
    public void startIntentForceCloseOpDay() {
        // The concrete activity class is resolved through AcquiringApplication.getExtendedClass,
        // and the started screen receives the ForceClose extra set to 1.
        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Type.class));
        intent.putExtra("ForceClose", 1);
        context.startActivity(intent);
    }

    public void startIntentChangePassword() {
        // The progress dialog is dismissed before leaving for the password screen, so pd must not
        // be null on this path.
        pd.dismiss();
        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Password.class));
        context.startActivity(intent);
    }

    private void requestSetStepParams() {
        Parameter param = new Parameter();
        param.setName("RDR.NCH");
        param.setValue("1");
        // The request carries one parameter and sends the current Login.Session with
        // WorkFlowType.NONE.
        SetStepParamsRequest request = new SetStepParamsRequest(Login.Session, null, null, WorkFlowType.NONE, null, Lists.newArrayList(param));

        // The reply goes to SetStepParamsResponseHandler; a serialization failure is only printed,
        // so no request is sent and no navigation follows from here.
        try {
            ((MasterForm) context).executePostRequest(request, SetStepParamsResponse.class, new SetStepParamsResponseHandler(context, pd, setStepParams, null), null);
        }
        catch (SerializationException e){
            e.printStackTrace();
        }
    }

    /**
     * Used as the alternative action of the password-change dialog; it hands result code 101 back
     * to the caller and closes the activity.
     */
    private class CloseHandler implements Runnable {
        private Activity activity;
        
        public CloseHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.setResult(101);
            activity.finish();
        }
    }

    /**
     * Navigation after the session check. changePassword is read from the outer instance and takes
     * precedence over this runnable's own flags, followed by internalSetStepParams and then the
     * force-close choice.
     */
    private class IntentInitLoad implements Runnable{
        private final Boolean forceCloseOperationalDay;
        private final boolean internalSetStepParams;

        public IntentInitLoad(Boolean forceCloseOperationalDay, boolean internalSetStepParams) {
            this.forceCloseOperationalDay = forceCloseOperationalDay;
            this.internalSetStepParams = internalSetStepParams;
        }
        public void run() {
            if (changePassword) {
                startIntentChangePassword();
            } else {
                if (internalSetStepParams) {
                    requestSetStepParams();
                } else {
                    // For a forced close the main menu is started first and the force-close screen
                    // after it, and only then does this activity finish.
                    if (forceCloseOperationalDay) {
                        if (MasterForm.vitrinaPay) {
                            Splash.closeOperDayVitrina = 1;
                        }
                        Intent intentMenu = new Intent(context, Mainmenu.class);
                        context.startActivity(intentMenu);
                        startIntentForceCloseOpDay();
                        context.finish();
                    } else {
                        Intent intent = new Intent(context, Mainmenu.class);
                        context.startActivity(intent);
                        context.finish();
                    }
                }
            }
        }
    }

}

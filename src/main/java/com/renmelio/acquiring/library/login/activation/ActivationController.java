/*
 * Connects the activation screens to the library's authorization manager. Commands from the
 * fragments start library calls, and the library's callbacks move ActivationActivity to its next
 * screen. The controller keeps the chosen activation type and destination, which it supplies to
 * the library when onActivationTypeAndInfoRequested asks for them. It also keeps the repeated flag
 * that tells the activity whether a code request is a resend. Calls into the library are preceded
 * by the activity's progress dialog.
 */
package com.renmelio.acquiring.library.login.activation;

import com.renmelio.acquiring.library.login.activation.gui.util.ActivationCodeLifetimeWatcher;
import com.renmelio.log.terminal.CustomLog;

import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.result.Result;

public class ActivationController implements ActivationCallbackHandler,
        CodeSendingRepeatHandler,
        CurrentActivationTypeHolder,
        ActivationCommandController {
    private final ActivationActivity activity;
    private String destination;
    /**
     * Set by a resend and cleared once the next code request has been passed on, so exactly one
     * request is treated as repeated.
     */
    private volatile boolean repeated = false;
    private ActivationType currentActivationType;
    private ActivationCodeLifetimeWatcher activationCodeLifetimeWatcher;
    private String activationCode;

    public ActivationController(ActivationActivity activity, ActivationCodeLifetimeWatcher activationCodeLifetimeWatcher) {
        this.activity = activity;
        this.activationCodeLifetimeWatcher = activationCodeLifetimeWatcher;
    }

    @Override
    public void onActivationTypeAndInfoRequested() {
        activity.getCurrentApplication().getMposClientInterface().getAuthorizationManager().
                sendActivationFirstStepData(currentActivationType, destination);
    }

    @Override
    public void onActivationCodeRequested(Integer lifetime) {
        CustomLog.i("APP", "Activation code requested");
        if (lifetime != null) {
            // The lifetime arrives in seconds and the watcher takes milliseconds, so 60 becomes
            // 60000L. The long multiply avoids int overflow.
            activationCodeLifetimeWatcher.restart(destination, lifetime * 1000L);
        }

        activity.onActivationCodeRequested(currentActivationType, lifetime, destination, repeated);
        repeated = false;
    }

    @Override
    public void onActivationConfirmRequested() {
        CustomLog.i("APP", "Activation confirm requested");
        activity.onPinEnterRequested();
    }

    @Override
    public void onWrongApiCalled() {
    }

    @Override
    public void onRepeat(int repeatNumber) {

    }

    @Override
    public void onCompleted(Result result) {
        CustomLog.i("APP", "Activation completed");
        // Any result type other than SUCCESSFUL goes down the error path.
        if (result.getResultType() != ResultType.SUCCESSFUL) {
            activity.onError(result);
        } else {
            activity.onActivationCompleted();
        }
    }

    @Override
    public void setActivationType(ActivationType activationType) {
        currentActivationType = activationType;
    }

    @Override
    public void onCodeSendingRepeatReceived() {
        // The flag is set before activation restarts so that the resulting code request is marked
        // repeated. The library's last step is reverted first.
        repeated = true;
        activity.getCurrentApplication().getMposClientInterface().revertLastStep();
        activity.showProgressDialog();
        activity.getCurrentApplication().getMposClientInterface().getAuthorizationManager().activate(this);
    }

    @Override
    public void activate(String destination) {
        this.destination = destination;
        // When the watcher reports that this destination needs no new code, the library is not
        // called. The check screen opens directly with a null lifetime, and the activity replaces
        // that null with the stored lifetime.
        if (activationCodeLifetimeWatcher.needCode(destination)) {
            // Any pending library step is cancelled before a fresh activate starts.
            activity.getCurrentApplication().getMposClientInterface().cancel();
            activity.showProgressDialog();
            activity.getCurrentApplication().getMposClientInterface().getAuthorizationManager().activate(this);
        } else {
            onActivationCodeRequested(null);
        }
    }

    @Override
    public void sendActivationCode(String activationCode) {
        this.activationCode = activationCode;
        activity.showProgressDialog();
        activity.getCurrentApplication().getMposClientInterface().getAuthorizationManager().sendActivationCode(activationCode);
    }

    @Override
    public void onPinCodeEntered(String pin) {
        // The first PIN does not go to the library; the activity only pushes the repeat screen.
        activity.onPinCodeEntered(pin);
    }

    @Override
    public void onPinCodeRepeated(String pinRepeat) {
        activity.showProgressDialog();
        // Only the repeated PIN is sent to the library to confirm activation.
        activity.getCurrentApplication().getMposClientInterface().getAuthorizationManager().confirmActivation(pinRepeat);
    }
}

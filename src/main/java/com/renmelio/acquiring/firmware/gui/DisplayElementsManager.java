/*
 * Switches the firmware update screen between stages. It sets texts, visibilities, step images and
 * a pulsing reader image on views the caller supplies. displayInfo first resets the info text and
 * the animated image, then applies only the changes for the given stage. Anything a stage leaves
 * untouched keeps its value from earlier calls, so what appears depends on the order of the calls.
 * The pulsing image runs through an AnimationListenerCreater that is set up in the constructor.
 */
package com.renmelio.acquiring.firmware.gui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.enums.FirmWareWindow;

public class DisplayElementsManager {

    private TextView textInfo;

    private TextView textUpdate;

    private TextView headUpdate;

    private TextView cancelUpdate;

    private TextView nextUpdate;

    private ImageView screenImage;

    private ImageView screenImageAction;

    private ImageView imageViewStep;

    private ProgressBar pb_horizontal;

    private Context context;

    private AnimationListenerCreater animationListenerCreater;

    public DisplayElementsManager(Context context, TextView textInfo, TextView textUpdate, TextView headUpdate, TextView cancelUpdate, TextView nextUpdate, ImageView screenImage, ImageView screenImageAction, ImageView imageViewStep, ProgressBar pb_horizontal){


        this.textInfo = textInfo;
        this.textUpdate = textUpdate;
        this.headUpdate = headUpdate;
        this.cancelUpdate =  cancelUpdate;
        this.nextUpdate = nextUpdate;
        this.screenImage = screenImage;
        this.screenImageAction = screenImageAction;
        this.imageViewStep = imageViewStep;
        this.pb_horizontal = pb_horizontal;
        this.context = context;

        // Animates only screenImageAction. setAnimation loads the animations here, so
        // startAnimationStep can use them right away.
        animationListenerCreater = new AnimationListenerCreater(context, screenImageAction);
        animationListenerCreater.setAnimation();

    }

    /**
     * Each call starts from the same base: textInfo hidden, the animation loop stopped, and the
     * animated image hidden. Other views are changed only where a case names them.
     */
    public void displayInfo(FirmWareWindow statusWindow){

        textInfo.setVisibility(View.INVISIBLE);

        // Clearing the flag first means the fade-out already running won't restart when it ends.
        // Stages that want the pulse turn it back on in startAnimationStep.
        animationListenerCreater.setVisibleAnim(false);

        screenImageAction.setVisibility(View.INVISIBLE);

        switch (statusWindow){
            // Sets cancel's text but not its visibility, so cancel stays hidden if an earlier
            // stage hid it.
            case VIEW_READERS:
                cancelUpdate.setText(context.getString(R.string.cancel_update_fw));
                nextUpdate.setVisibility(View.VISIBLE);
                nextUpdate.setText(context.getString(R.string.button_update_fw));
                headUpdate.setText(context.getString(R.string.header_update_fw));
                textUpdate.setText(context.getString(R.string.text_update_1));
                pb_horizontal.setVisibility(View.INVISIBLE);
                break;
            case ON_CONNECTED_READER:
                cancelUpdate.setVisibility(View.VISIBLE);
                textUpdate.setText(context.getString(R.string.text_update_2));
                nextUpdate.setVisibility(View.VISIBLE);
                break;
            case DISCONNECTED_READER:
                cancelUpdate.setVisibility(View.VISIBLE);
                textUpdate.setText(context.getString(R.string.text_update_2_1));
                nextUpdate.setVisibility(View.VISIBLE);
                nextUpdate.setText(context.getString(R.string.button_repeat_fw));
                break;
            case LOAD_SERV:
                cancelUpdate.setText(context.getString(R.string.cancel));
                nextUpdate.setVisibility(View.VISIBLE);
                nextUpdate.setText(context.getString(R.string.button_loading_fw));
                headUpdate.setText(context.getString(R.string.header_loading_fw));
                textUpdate.setText(context.getString(R.string.text_loading_1));
                pb_horizontal.setVisibility(View.VISIBLE);
                break;
            // Hides the header, and only FINISH_UPDATE and FINISH_ERROR make it visible again.
            case INSTALL_PROCESS:
                cancelUpdate.setVisibility(View.INVISIBLE);
                headUpdate.setVisibility(View.INVISIBLE);
                nextUpdate.setVisibility(View.INVISIBLE);
                textUpdate.setText(context.getString(R.string.text_update_4));
                imageViewStep.setImageResource(R.drawable.firmware_loading_step_progress_3);
                break;
            case TURN_ON_READER:
                cancelUpdate.setVisibility(View.INVISIBLE);
                pb_horizontal.setVisibility(View.INVISIBLE);
                textUpdate.setText(context.getString(R.string.text_update_3));
                textInfo.setVisibility(View.VISIBLE);
                startAnimationStep(R.drawable.screen_reader_green_button);
                break;
            // Hides the next button but still gives it the install label, so it shows that text
            // once a later stage makes it visible.
            case INIT_READER:
                cancelUpdate.setVisibility(View.INVISIBLE);
                nextUpdate.setVisibility(View.INVISIBLE);
                nextUpdate.setText(context.getString(R.string.button_install_fw));
                headUpdate.setText(context.getString(R.string.header_update_fw));
                textUpdate.setText(context.getString(R.string.text_update_5));
                imageViewStep.setImageResource(R.drawable.firmware_loading_step_progress_2);
                startAnimationStep(R.drawable.screen_reader_bt);
                break;
            case FINISH_UPDATE:
                cancelUpdate.setVisibility(View.INVISIBLE);
                headUpdate.setVisibility(View.VISIBLE);
                nextUpdate.setText(context.getString(R.string.button_finish_fw));
                textUpdate.setText(context.getString(R.string.text_update_6));
                nextUpdate.setVisibility(View.VISIBLE);
                imageViewStep.setImageResource(R.drawable.firmware_loading_step_progress_4);
                startAnimationStep(R.drawable.screen_reader_ok);
                break;
            // Same as FINISH_UPDATE, except for the text. It starts no animation, so the reader
            // image stays hidden after the reset.
            case FINISH_ERROR:
                cancelUpdate.setVisibility(View.INVISIBLE);
                headUpdate.setVisibility(View.VISIBLE);
                nextUpdate.setText(context.getString(R.string.button_finish_fw));
                textUpdate.setText(context.getString(R.string.text_update_7));
                imageViewStep.setImageResource(R.drawable.firmware_loading_step_progress_4);
                nextUpdate.setVisibility(View.VISIBLE);
                break;
            // Any other stage changes only the three views reset above.
            default:
                break;
        }

    }

    /**
     * Turns the loop on before starting, so the fade-out's end listener keeps restarting it. It
     * swaps in the given image, then starts the fade-out directly rather than the fade-in.
     */
    private void startAnimationStep(int res){

        animationListenerCreater.setVisibleAnim(true);

        screenImageAction.setImageResource(res);

        screenImageAction.startAnimation(animationListenerCreater.getFadeOutAnimation());
    }



}

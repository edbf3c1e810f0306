/*
 * Opens the firmware screens from Android activities. It chooses between loading from the server
 * and choosing a reader, based on the shared state in Config.managerFwHandler and on the reader
 * list built from Config.readers. startIntentMainMenu records the main-menu launch in that
 * handler, so later calls that are not redirects do nothing. startListReaders opens the reader
 * selection screen directly. Both start activities for a result with request code 1, so the
 * calling activity receives the outcome in onActivityResult.
 */
package com.renmelio.acquiring.firmware.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.FirmWareActivity;
import com.renmelio.acquiring.activity.SelectReaderFw;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.FirmWareWindow;
import com.renmelio.acquiring.firmware.ListOfReaders;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

public class FirmWareIntentUtil {
    public static boolean startIntentMainMenu(Activity context, boolean redirectFromOperation) {
        boolean launchFw = false;
        final FirmWareWindow firmWareStatus = FirmWareWindow.DEFAULT;
        // A repeat call from the main menu is skipped, while a redirect from an operation still
        // goes ahead even after an earlier launch.
        if ((Config.managerFwHandler.getLoadMainMenu()) && (!redirectFromOperation)) {
            // уже показано из главного меню, ничего не запускаем
        }
        else {
            // The flag is set before any decision, so later main-menu calls are skipped even when
            // no screen opens here.
            Config.managerFwHandler.setLoadMainMenu(true);
            Intent intent = null;
            // While the load status is false the activity opens in LOAD_SERV mode; otherwise it
            // lists the readers and opens nothing if the list is null or empty.
            if (!Config.managerFwHandler.getStatusLoad()) {
                launchFw = true;
                intent = new Intent(context, AcquiringApplication.getExtendedClass(FirmWareActivity.class));
                intent.putExtra("com.renmelio.acquiring.activity.FirmWareActivity.status", com.renmelio.acquiring.core.enums.FirmWareWindow.LOAD_SERV);
            }
            else {
                ListOfReaders listOfReaders = new ListOfReaders();
                ArrayList<Reader> readers = listOfReaders.getListReaders(Config.readers); //Здесь запускаем окно выбора обновления прошивки
                if ((readers != null) && (readers.size() > 0)) {
                    launchFw = true;
                    intent = new Intent(context, AcquiringApplication.getExtendedClass(FirmWareActivity.class));
                    intent.putExtra("com.renmelio.acquiring.activity.SelectReaderFw.readers", readers);
                    intent.putExtra("com.renmelio.acquiring.activity.FirmWareActivity.status", com.renmelio.acquiring.core.enums.FirmWareWindow.VIEW_READERS);
                }
            }
            if (launchFw) {
                // intent is set wherever launchFw becomes true, so it is never null here.
                context.startActivityForResult(intent, 1);
            }
        }
        return launchFw;
    }

    /**
     * context must be an Activity because it is cast to start the screen for a result; when there
     * are no readers nothing starts.
     */
    public static void startListReaders(Context context){
        ListOfReaders listOfReaders = new ListOfReaders();
        ArrayList<Reader> readers = listOfReaders.getListReaders(Config.readers); //Здесь запускаем окно выбора обновления прошивки
        if ((readers != null) && (readers.size() > 0)) {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(SelectReaderFw.class));
            intent.putExtra("com.renmelio.acquiring.activity.SelectReaderFw.readers", readers);
            intent.putExtra("com.renmelio.acquiring.activity.FirmWareActivity.status", com.renmelio.acquiring.core.enums.FirmWareWindow.VIEW_READERS);
            ((Activity)context).startActivityForResult(intent, 1);
        }
    }
}

/*
 * Sets up an RP350x reader. The first currentDeviceManager call that has a context creates the
 * device manager and schedules its initialization two seconds later; later calls return the same
 * manager. Command lists and parameter maps for this model come from the 350 classes, a new object
 * per call.
 */
package com.example.dmitry.roamlib.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap350;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList350;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

import java.util.concurrent.TimeUnit;

public class ControllerRoam350 extends ControllerRoamRp {

    public ControllerRoam350(Context context, CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler) {
        super(context, cardReaderRoamConnectionHandler);
    }

    @Override
    public DeviceManager currentDeviceManager() {
        super.currentDeviceManager();

        // Returns null when context is null and no manager exists yet; a manager that already
        // exists is never replaced here.
        if (context!=null && mRoamReader == null) {
            mRoamReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
            // initialize is not called here but in onPostExecute, which AsyncTask runs on the main
            // thread after the background wait.
            new WaitAndRun(mRoamReader, mRoamReaderStatusHandler).execute();
        }

        return mRoamReader;
    }

    @Override
    public InitCommandList currentInitCommandList() {
        InitCommandList initCommandList = new InitCommandList350();
        return initCommandList;
    }

    @Override
    public GetParameterMap currentGetInputMap() {
        GetParameterMap getParameterMap = new GetParameterMap350();
        return getParameterMap;
    }

    private class WaitAndRun extends AsyncTask<Void, Void, Void> {

        private DeviceManager deviceManager;
        private DeviceStatusHandler deviceStatusHandler;

        public WaitAndRun(DeviceManager deviceManager, DeviceStatusHandler deviceStatusHandler) {
            this.deviceManager = deviceManager;
            this.deviceStatusHandler = deviceStatusHandler;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupted sleep is ignored, so initialization simply starts sooner.
                TimeUnit.SECONDS.sleep(2);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            // context is read from the outer controller when the task finishes, not when the task
            // was created.
            deviceManager.initialize(context, deviceStatusHandler);
        }
    }
}

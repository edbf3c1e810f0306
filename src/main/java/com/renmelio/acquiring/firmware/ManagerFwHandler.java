/*
 * Downloads firmware files block by block, keeps their progress and bytes in two serialized files,
 * and then picks the firmware to put on a card reader. startLoadFw finds the first unfinished file
 * and sends a request with this object as its callback. onRequestFinish stores each block, moves
 * the cursor and asks for the next block until none remain, then tells the caller's
 * ResponseCallBack. stackOper merges the list given by setFirmWares with the stored one and loads
 * the stored data, which loadFirmWareInReader and installFirmWare then search.
 */
package com.renmelio.acquiring.firmware;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.firmware.data.FirmwareFile;
import com.renmelio.acquiring.firmware.data.PosFileInList;
import com.renmelio.acquiring.firmware.enums.DownloadedFwStatus;
import com.renmelio.acquiring.firmware.util.AllSizeFirmWares;
import com.renmelio.acquiring.firmware.util.ConstFw;
import com.renmelio.acquiring.firmware.util.DownloadMarkFw;
import com.renmelio.acquiring.firmware.util.UtilFw;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.request.GetFirmwareRequest;
import com.renmelio.acquiring.network.response.GetFirmwareResponse;
import com.renmelio.acquiring.network.response.callback.handler.GetFirmwareResponseHandler;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.util.List;

import ru.fenvavo.utils.network.serialization.SerializationException;

public class ManagerFwHandler implements ResponseCallBack {

    private UtilFw utilFw = null;

    private String FWhandler = "FWhandler";
    /**
     * Firmware list with per-file progress; loadingFW replaces it with the stored list, and it is
     * rewritten after every block.
     */
    private List<Firmware> firmwares = null;

    /**
     * Firmware list holding the downloaded bytes; loadFwDataSettings may return the same object as
     * firmwares.
     */
    private List<Firmware> fileFwData = null;

    private MasterForm context = null;
    private String nameSettingsInfo = "SettingsInfoFW";
    private String nameSettingsData = "SettingsDataFW";
    /**
     * Cursor of the file being downloaded, filled by addPosArray: posFileInList locates it in
     * fileFwData, posLoadBlock is the next offset and sizeFile its length.
     */
    private PosFileInList posFileInList;
    private int firmwareId;
    private String fileName;
    private int posLoadBlock;
    private int sizeFile;

    /**
     * Passed to utilFw.searchFirmWare when choosing a firmware; null until setServerTime.
     */
    private String serverTime = null;

//----------------manager load---------------------------------------------
    private int sizeBlockTemp;
    private int parts = 0;
    private ManagerFwFile managerFwFile;
    /**
     * Set only by startLoadFw, so the forwarding callback methods below need that call first.
     */
    private ResponseCallBack responseCallBack;
    /**
     * When true, onRequestFinish drops block responses; volatile so a change made on another
     * thread is seen by the response handler.
     */
    private volatile boolean blockProcessLoading = false;

//----------------manager operation----------------------------------------
    private boolean loaded = true;
    private boolean loadMainMenu;
    private ManagerVersion managerVersion;

    public ManagerFwHandler(MasterForm context){
        utilFw = new UtilFw();
        loadMainMenu = false;
        parts = 0;
        managerVersion = null;
        blockProcessLoading = false;
        this.context = context;
    }

    public void setFirmWares(List<Firmware> firmwares){
        this.firmwares = firmwares;
    }

    /**
     * The answer depends on loaded and managerVersion, so it reflects the last stackOper, download
     * or version set.
     */
    public DownloadedFwStatus isMarkDownload(ReaderType readerType){
        DownloadMarkFw downloadMarkFw = new DownloadMarkFw(firmwares,readerType);
        return downloadMarkFw.getAccessDownload(loaded, managerVersion);
    }

    public void sortFW(){
        if(firmwares != null)
             firmwares = utilFw.sortFW(firmwares);
    }

    /**
     * Asks for sizeBlockTemp bytes at posLoadBlock of the current file with the static login and
     * session. If serialization fails the trace is only printed and no callback runs, so the
     * download stops without telling the caller.
     */
    private void createRequestForPartData(MasterForm context){

        GetFirmwareRequest request = new GetFirmwareRequest(Login.OpLogin, Login.Session, firmwareId, fileName, posLoadBlock, sizeBlockTemp);
        try {
            context.executePostRequest(request, GetFirmwareResponse.class, new GetFirmwareResponseHandler(context, context.pd,this), null);

        } catch (SerializationException e) {
           e.printStackTrace();
        }
    }

    /**
     * Marks the download unfinished and positions on the first incomplete file; if none is found,
     * loaded returns to true and nothing is sent. Otherwise it reports the total block count and
     * the count already loaded, so progress starts part way.
     */
    public void startLoadFw(MasterForm context, ResponseCallBack responseCallBack){
        this.responseCallBack = responseCallBack;
        loaded = false;
        addPosArray();
        if(!loaded){
            onAllSizeFw(AllSizeFirmWares.countSize(Firmware.getAllSize(), ConstFw.sizeBlock));
            startProgressBarStatus(AllSizeFirmWares.countSize(utilFw.isSizeLoadedFirmWare(firmwares), ConstFw.sizeBlock));
            regularSizeBlock();
            createRequestForPartData(context);

        }
    }

    @Override
    public void onNetworkError() {
        responseCallBack.onNetworkError();
        CustomLog.d(FWhandler, "Error");
    }

    @Override
    public void onRequestFinish(String data) {
        // Dropped responses leave the cursor unchanged and send no further request.
        if(!blockProcessLoading) {
            CustomLog.d(FWhandler, "Load block success");
            // Recomputed from the unchanged cursor, so it equals the size requested for this
            // block.
            regularSizeBlock();
            fileFwData = loadFwDataSettings();
            // Progress is recorded with the same id, name, offset and size as the request, before
            // the cursor moves.
            firmwares = utilFw.setFileStatus(firmwareId, fileName, posLoadBlock, sizeBlockTemp, firmwares);
            byte[] dataByte = UtilFw.changeFromBase64ToSt(data);
            // Both files are written after every block, so a later start resumes after this block.
            saveFwDataSettings(dataByte, fileFwData);
            saveFwInfoSettings(firmwares);
            // When no file remains, loaded becomes true and the loop below ends.
            addPosArray();
            onProgressBarStatus();
            if (!loaded) {
                regularSizeBlock();
                createRequestForPartData(context);
            } else {
                fileFwData = loadFwDataSettings();
                // Completion is reported with null; the bytes are in fileFwData, reloaded just
                // above.
                responseCallBack.onRequestFinish(null);
            }
        }
    }

    @Override
    public void onProgressBarStatus() {
        responseCallBack.onProgressBarStatus();
    }

    @Override
    public void startProgressBarStatus(int parts) {
        responseCallBack.startProgressBarStatus(parts);
    }

    @Override
    public void onAllSizeFw(int parts) {
        responseCallBack.onAllSizeFw(parts);
    }

    /**
     * A null result means every file is done; the old cursor values are then kept.
     */
    private void addPosArray(){

        FirmwareFile posArray = utilFw.getPosLoadFile(firmwares);
        if(posArray != null){
            firmwareId = posArray.getIndex();
            fileName = posArray.getName();
            posLoadBlock = posArray.getPosLoaded();
            sizeFile = posArray.getSize();
            posFileInList = posArray.getPosInList();
        }else{
            loaded = true;
        }
    }

    /**
     * Uses the full ConstFw.sizeBlock unless fewer bytes remain, then asks for the remainder plus
     * one. For example, with sizeFile 5000, posLoadBlock 4600 and a block size above 400, the
     * request is for 401 bytes.
     */
    private void regularSizeBlock(){
        sizeBlockTemp = -1;
        if((sizeFile - posLoadBlock) < ConstFw.sizeBlock) {
            sizeBlockTemp = sizeFile - posLoadBlock+1;
        }
        if(sizeBlockTemp == -1){
            sizeBlockTemp = ConstFw.sizeBlock;
        }
    }


    public void saveFwInfoSettings(List<Firmware> firmwares){

        Util.writeObjectToFile(context, firmwares, nameSettingsInfo);
    }

    /**
     * posFileInList must come from addPosArray, and its indexes must exist in fileFwData.
     */
    public void saveFwDataSettings(byte[] data, List<Firmware> fileFwData){
        int ifw = posFileInList.getNumberFw();
        int ifile = posFileInList.getNumberFile();

        fileFwData.get(ifw).getFirmwareFiles().get(ifile).setData(data);

        Util.writeObjectToFile(context, fileFwData, nameSettingsData);
    }


    public void saveFwDataSettings(List<Firmware> fileFwData){

        Util.writeObjectToFile(context, fileFwData, nameSettingsData);
    }

    public List<Firmware> loadFwInfoSettings(){
        Object obFw = Util.readObjectFromFile(context,nameSettingsInfo);
        List <Firmware> firmwaresTemp = null;
        if(obFw != null)
            firmwaresTemp = (List<Firmware>)obFw;
        return firmwaresTemp;
    }

    /**
     * Reads stored data only when firmwares is non-empty and its first entry reports getLoaded;
     * otherwise, or on a null read, it returns firmwares itself, so setData then writes into that
     * list.
     */
    public List<Firmware> loadFwDataSettings(){
        Object o = null;
        if(firmwares != null && firmwares.size()>0 && firmwares.get(0).getLoaded())
            o = Util.readObjectFromFile(context,nameSettingsData);
        List <Firmware>firmwaresTemp = null;
        if(o != null)
            firmwaresTemp = (List<Firmware>)o;
        if(firmwaresTemp == null)
            firmwaresTemp = firmwares;

        return firmwaresTemp;
    }

    /**
     * Writes the current list when nothing is stored or when utilFw.updateFW reports an update; a
     * stored list with no current list is left alone. With both null, update stays true and null
     * is written.
     */
    public void updateFW(){

        List<Firmware> firmwaresTemp = loadFwInfoSettings();
        boolean update = true;
        if(firmwaresTemp != null && firmwares != null)
            update = utilFw.updateFW(firmwares, firmwaresTemp);
        else if(firmwaresTemp == null && firmwares != null)
            update = true;
        else if(firmwaresTemp != null && firmwares == null)
            update = false;

        if(update)
            saveFwInfoSettings(firmwares);
    }

    /**
     * The stored list wins over the current one, and the state comes from the last firmware's
     * getLoadedAll; an empty or null list leaves loaded as it was.
     */
    public boolean loadingFW(){

        List<Firmware> firmwaresTemp = loadFwInfoSettings();
        if(firmwaresTemp != null)
            firmwares = firmwaresTemp;
        if(firmwares != null && firmwares.size() > 0){
            if(firmwares.get(firmwares.size()-1).getLoadedAll()){
                loaded = true;
            }else
                loaded = false;
        }

        return loaded;
    }

    /**
     * Sorting precedes updateFW so the compared and saved list is sorted, and loadingFW then
     * reloads the stored list. Data is read only when complete; otherwise fileFwData keeps its
     * previous value.
     */
    public boolean stackOper(MasterForm context) {

        this.context = context;
        sortFW();
        updateFW();
        loadingFW();
        if (loaded) {
            fileFwData = loadFwDataSettings();
        }

        return loaded;
    }

    /**
     * With managerVersion set, the reader's version decides whenever a firmware matches.
     */
    public boolean loadFirmWareInReader(String numberReader, ReaderType type){
        boolean load = false;
        // A new ManagerFwFile is made on each call, so getManagerFwFile returns it even when no
        // firmware matched.
        managerFwFile = new ManagerFwFile(context);
        Firmware firmware = utilFw.searchFirmWare(fileFwData, type, serverTime);
        if(firmware != null){
            managerFwFile.setTypeFw(numberReader, firmware);
            load = managerFwFile.loadFirmWareInReader();
            // Without a reader's version (no card operation read one yet) the record of installs decides.
            if (managerVersion != null) {
                managerVersion.setServerVersion(firmware.getLabel());
                load = managerVersion.isUpdatable();
            }
        }
        return load;
    }


    public ManagerFwFile getManagerFwFile(){
        return managerFwFile;
    }

    /**
     * Needs managerFwFile from an earlier loadFirmWareInReader or setSelectFirmware call; before
     * that it is null.
     */
    public void addDataUpdateOfReaders(String numberReader){

        managerFwFile.addDataOfReaders(numberReader);
    }

    /**
     * No reader number is given, and the firmware may be null when none matches the type.
     */
    public void setSelectFirmware(ReaderType type){
        Firmware firmware = utilFw.searchFirmWare(fileFwData, type, serverTime);
        managerFwFile = new ManagerFwFile(context);
        managerFwFile.setTypeFw(null, firmware);
    }

    public String installFirmWare(ReaderType type,boolean increment){
        setSelectFirmware(type);
        return managerFwFile.installFirmware(increment);
    }

    public boolean getStatusLoad(){

        return loaded;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public boolean getLoadMainMenu() {
        return loadMainMenu;
    }

    public void setLoadMainMenu(boolean loadMainMenu) {
        this.loadMainMenu = loadMainMenu;
    }

    public ManagerVersion getManagerVersion() {
        return managerVersion;
    }

    public void setManagerVersion(ManagerVersion managerVersion) {
        this.managerVersion = managerVersion;
    }

    public boolean isBlockProcessLoading() {
        return blockProcessLoading;
    }

    public void setBlockProcessLoading(boolean blockProcessLoading) {
        this.blockProcessLoading = blockProcessLoading;
    }

}

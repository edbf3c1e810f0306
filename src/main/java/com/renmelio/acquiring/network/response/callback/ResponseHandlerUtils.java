/*
 * Static helpers that copy parts of parsed server responses into shared static state: mostly
 * Config fields, plus Login session fields, XmlManager readers, the firmware manager, a
 * preferences editor and saved password rules. Each method handles one response part and can be
 * called on its own, since the class keeps no state of its own. Several methods skip their work on
 * null input and leave the earlier global values in place, so settings from previous responses
 * persist until a new one replaces them.
 */
package com.renmelio.acquiring.network.response.callback;

import android.content.SharedPreferences;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.controlpass.ControlRegularExpressions;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.date.ManagerDate;
import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;
import com.renmelio.acquiring.network.response.objects.Access;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.acquiring.network.response.objects.WorkFlow;
import com.renmelio.acquiring.network.temp.WorkFlowCatalogOpenSessionToCatalogConverter;
import com.renmelio.acquiring.network.util.ClearReaders;
import com.renmelio.interfaces.readers.ControlLastReader;

import java.util.ArrayList;
import java.util.List;

public class ResponseHandlerUtils {
    /**
     * Stores the session id and length on Login and sets the end time to now plus the timeout in
     * milliseconds, so a timeout of 300 gives an end 300000 ms from now. The SessionController
     * singleton is then initialized with the form.
     */
    public static void enableSessionExpirationControl(int sessionTimeout, String session, MasterForm context) {
        Login.sess_length = sessionTimeout;
        Login.Session = session;
        Login.sess_end = System.currentTimeMillis() + (sessionTimeout * 1000);

        SessionController sessionController = SessionController.getInstance();
        sessionController.initialize(context);
    }

    public static void setApplicationCurrency(Currency currency) {
        // Prefixes the code with a zero, so 12 becomes 012. The object is changed in place, so
        // calling this twice on one object adds two zeros, and a null currency clears
        // Config.currency.
        if(currency != null)
            currency.setCode("0" + currency.getCode());
        Config.currency = currency;
    }

    public static void setApplicationProcesses(List<Access.Process> processes) {
        // Each process with a non-null name and value sets its matching Config.processes flag to 1
        // or 0. Entries with either part null, and names not listed here, are skipped, and flags
        // that are not mentioned keep their earlier values; when a name repeats, the later entry
        // wins. The printer rule runs after the loop, so a FuncPrinter false cannot override an
        // enabled AddPrinter.
        for(Access.Process process : processes) {
            if(process.getValue() == null || process.getName() == null)
                continue;

            int value = (process.getValue() ? 1 : 0);
            String operation = process.getName();

            if(operation.equals("Payment")) {
                Config.processes.payment = value;
            } else if(operation.equals("Refund")) {
                Config.processes.refund = value;
            } else if(operation.equals("Reversal")) {
                Config.processes.reversal = value;
            } else if(operation.equals("AddReader")) {
                Config.processes.addReader = value;
            } else if(operation.equals("CloseDay")) {
                Config.processes.closeDay = value;
            } else if(operation.equals("PartRefund")) {
                Config.processes.partRefund = value;
            } else if(operation.equals("Cash")) {
                Config.processes.payCash = value;
            } else if(operation.equals("AddPrinter")) {
                Config.processes.addPrinter = value;
            } else if(operation.equals("FuncPrinter")) {
                Config.processes.funcPrinter = value;
            } else if(operation.equals("Offline")) {
                Config.processes.offlineOperation = value;
            } else if(operation.equals("MobilePayment")) {
                Config.processes.personalAccount = value;
            }
        }

        // NB: Если есть печатающее устройство, то автоматически доступна функция печати
        if(Config.processes.addPrinter == 1)
            Config.processes.funcPrinter = 1;
    }

    public static void setApplicationReaders(ArrayList<Reader> readers) {
        // Readers are sorted before empty ones are removed, and the filtered list becomes both
        // XmlManager.readers and Config.readers. With exactly one reader, its type code is parsed
        // as an int, so "2" gives readerType 2, and its name becomes the reader number;
        // Integer.parseInt throws on a non-numeric code. With several readers, the previous type
        // and number are kept.
        ControlLastReader.sortedList(readers);
        XmlManager.readers = ClearReaders.clearEmpty(readers);
        if(XmlManager.readers != null) {
            Config.readers = XmlManager.readers;
            if(Config.readers != null && Config.readers.size() == 1) {
                Config.readerType = Integer.parseInt(Config.readers.get(0).getReaderType().getCode());
                Config.readerNumber = Config.readers.get(0).getReaderName();
            }
        }
    }

    public static void setFirmware(List<Firmware> firmwares, String serverTime) {
        // The firmware list and server time go to the firmware manager and ManagerDate. The total
        // size is the sum of every entry, so sizes 100 and 250 give 350, and a null list leaves
        // everything untouched, including the server time.
        if (firmwares != null) {
            Config.managerFwHandler.setFirmWares(firmwares);
            Config.managerFwHandler.setServerTime(serverTime);
            ManagerDate.setServerTime(serverTime);
            int sizeFw = 0;
            for (Firmware fw : firmwares) {
                sizeFw += fw.getFirmwareSize();
            }
            Firmware.setAllSize(sizeFw);
        }
    }

    public static void setPaymentAdvice(PaymentAdviceType type) {
        // Stores the numeric code of the type; the type must not be null.
        Config.processes.paymentAdvice = type.getNumberCode();
    }

    public static void setOperationalDayNumber(SharedPreferences.Editor editor, Integer dayNumber) {
        // A null day number leaves the stored OperDay untouched. The editor is not committed here,
        // so the caller must apply or commit it.
        if(dayNumber != null){
            editor.putInt("OperDay", dayNumber);
        }
    }

    public static void setWorkFlowData(WorkFlow workflow) {
        // The payment, register and confirm workflows are each applied only when both the element
        // and its catalogs are present. Each sets its first step on Config and converts its
        // catalog list with the same converter, and a missing part keeps the earlier value.
        if(workflow != null) {
            WorkFlow.WorkFlowElement paymentWorkFlow = workflow.getPaymentWorkflow();
            WorkFlowCatalogOpenSessionToCatalogConverter converter = new WorkFlowCatalogOpenSessionToCatalogConverter();
            if (paymentWorkFlow != null && paymentWorkFlow.getCatalogs() != null) {
                Config.paymentWorkFlow = paymentWorkFlow.getFirstStep();
                Config.workFlowManager.setPaymentCatalogs(
                        converter.convert(paymentWorkFlow.getCatalogs().getCatalogList()));
            }

            WorkFlow.WorkFlowElement registerWorkFlow = workflow.getRegisterWorkflow();
            if (registerWorkFlow != null && registerWorkFlow.getCatalogs() != null) {
                Config.registerWorkFlow = registerWorkFlow.getFirstStep();
                Config.workFlowManager.setRegisterCatalogs(
                        converter.convert(registerWorkFlow.getCatalogs().getCatalogList()));
            }

            WorkFlow.WorkFlowElement confirmWorkFlow = workflow.getConfirmWorkflow();
            if (confirmWorkFlow != null && confirmWorkFlow.getCatalogs() != null) {
                Config.confirmWorkFlow = confirmWorkFlow.getFirstStep();
                Config.workFlowManager.setConfirmCatalogs(
                        converter.convert(confirmWorkFlow.getCatalogs().getCatalogList()));
            }
        }
    }

    public static void setPaymentWorkFlowData(List<WorkFlow.WorkFlowElement> workFlowElementsArray) {
        // Replaces the payment workflow list only when it has at least one element; a null or
        // empty list keeps the previous one.
        if(workFlowElementsArray != null && !workFlowElementsArray.isEmpty() && workFlowElementsArray.size() > 0) {
            Config.paymentWorkFlowArray = workFlowElementsArray;
        }
    }

    public static void setPwdComplexity(String pwdReg, String pwdInfo) {
        // Both strings must be non-null and non-empty before the rule is saved through
        // MasterForm's context. "".equals on null is false, so checking emptiness before null does
        // not throw.
        if(!"".equals(pwdReg) && !"".equals(pwdInfo) && pwdReg != null && pwdInfo != null) {
            ControlRegularExpressions save = new ControlRegularExpressions(pwdReg, pwdInfo);
            save.SavePwd(MasterForm.getContext());
        }
    }

    public static void setSardReaderTypes(List<Integer> readerTypes) {
        // Stores the list reference as given, including null.
        Config.readerTypes = readerTypes;
    }

    public static void setCommission(String commission) {
        // Parses the text as a double, so "1.5" gives 1.5; non-numeric text throws
        // NumberFormatException, and null keeps the previous commission.
        if(commission != null)
            Config.commission = Double.parseDouble(commission);
    }
}

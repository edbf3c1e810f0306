/*
 * Prints card-payment slips and a copy receipt on a fiscal printer driver. goodCheck and badCheck
 * each fill two lists, strings with row labels and dates with row values at the same index. Each
 * then starts a background task that prints the cached logo and, row by row, joins label and
 * value, picks a style by row index and prints the line. printNotFiscalCopyCheck builds
 * stringsForCopy, makes sure the printer behind the Printer wrapper has its settings, and lets
 * PrintPayment enable it and print. The tasks read the instance fields when they run, not copies,
 * so those fields must stay unchanged until the task that uses them ends.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MenuSettings;
import com.renmelio.interfaces.Printer;
import com.obvonex.drivers.fptr.IFptr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CheckCreator {
    /**
     * Driver for the goodCheck and badCheck slips; set by each of them and then used from the
     * background task.
     */
    IFptr printer;
    Context context;
    /**
     * Row labels of the slip; the printing task overwrites each entry with the finished line.
     */
    ArrayList<String> strings;
    /**
     * Row values, index-aligned with strings; rows that have no value hold empty strings.
     */
    ArrayList<String> dates;
    /**
     * summ, dateAndTime, innS and pdS are the values PrintPayment right-aligns on copy rows 2–4,
     * 6, 7 and 8.
     */
    public String summ;
    public String dateAndTime;
    public String innS;
    public String pdS;
    /**
     * Rows of the copy receipt; PrintPayment rewrites the padded rows in place before printing
     * them.
     */
    ArrayList<String> stringsForCopy;
    /**
     * Progress dialog shown while the copy's printer is being enabled.
     */
    public CustomProgressDialog pd;
    Activity activity;
    /**
     * Wrapper whose getPrinter() gives the driver used for the copy receipt.
     */
    Printer myPrinter;
    protected SharedPreferences settingsPrint;
    /**
     * Name of the preferences file that holds the printer name and MAC address.
     */
    private String PREFS = "PREFS";

    /**
     * Builds an approved-payment slip and prints it in the background. The sum and the commission
     * get the suffix " руб", and the signature block depends on isPIN, giving 25 rows with a PIN
     * and 29 without.
     */
    public void goodCheck(Context c, IFptr p, boolean isPIN, String terminal, String organization, String check,
                          String operation, String type, String num, String summa, String percent, String data,
                          String rrn, String tc, String aid, String app, String appLabel, String answer, String contractor) {
        printer = p;
        context = c;
        // Sounds the printer at once, on the calling thread, before any printing work starts.
        printer.Beep();
        dates = new ArrayList<String>();
        // Row 0 pairs an empty value with an empty label; RequestTask pads the pair into a line of
        // 31 spaces.
        dates.add("");
        dates.add(terminal);
        dates.add(organization);
        dates.add(check);
        dates.add(operation);
        dates.add(type);
        dates.add(num);
        // Rows 7 and 8 carry the four-character suffix, which counts toward the 31-character limit
        // when the row is padded.
        dates.add(summa + " руб");
        dates.add(percent + " руб");
        dates.add(data);
        dates.add(rrn);
        dates.add(tc);
        dates.add(aid);
        dates.add(app);
        // Rows 14 and 15 have no value; row 15 is still padded, so its label gets trailing spaces
        // up to 31 characters.
        dates.add("");
        dates.add("");
        // Row 18 below takes contractor, which RequestTask appends to an empty label without
        // padding.
        dates.add(answer);

        // Each branch adds empty strings until dates matches the 25 or 29 labels built below; a
        // shorter dates list would make dates.get throw on a padded row such as 22 or 26.
        if (isPIN) {
            dates.add("");
            dates.add(contractor);
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
        } else {
            dates.add("");
            dates.add(contractor);
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
            dates.add("");
        }

        // Rows 3 to 6 get their value joined with no padding, and rows 4 to 6 have empty labels,
        // so they print the operation, type and num values alone.
        strings = new ArrayList<String>();
        strings.add("");
        strings.add("ID ТЕРМИНАЛА:");
        strings.add("ID ОРГАНИЗАЦИИ:");
        strings.add("ЧЕК ");
        strings.add("");
        strings.add("");
        strings.add("");

        strings.add("ИТОГО:");

        // The label is 26 characters. With percent "1.50" the value "1.50 руб" brings the total to
        // 34, so it is appended with no spaces and the line runs past 31.
        strings.add("КОМИССИЯ БАНКА-ЭКВАЙРИНГА-");
        strings.add("ДАТА, ВРЕМЯ:");
        strings.add("RRN:");
        strings.add("КОД АВТ:");
        strings.add("AID:");
        strings.add("APP:");
        strings.add("");
        strings.add("ОПЕРАЦИЯ ВЫПОЛНЕНA");
        strings.add("КОД ОТВЕТА");
        // With a PIN, row 17 notes the PIN and rows 20–21 take the cashier's signature. Without
        // one, rows 20–22 take the client's signature and consent and rows 24–25 the cashier's.
        if (isPIN) {
            strings.add("ВВЕДЁН ПИН-КОД");
            strings.add("");
            strings.add("");
            strings.add("Х..............................");
            strings.add("      (подпись кассира)        ");
            strings.add("");
            strings.add("      ЧЕК ТОРГОВОЙ ТОЧКИ       ");
            strings.add("      СОХРАНЯЙТЕ ВАШ ЧЕК       ");
        } else {
            strings.add("**НЕОБХОДИМА ПРОВЕРКА ПОДПИСИ**");
            strings.add("");
            strings.add("");
            strings.add("Х..............................");
            strings.add("      (подпись клиента)        ");
            strings.add("Я согласен оплатить сумму, указанную в графе ИТОГО");
            strings.add("");
            strings.add("Х..............................");
            strings.add("      (подпись кассира)        ");
            strings.add("");
            strings.add("      ЧЕК ТОРГОВОЙ ТОЧКИ       ");
            strings.add("      СОХРАНЯЙТЕ ВАШ ЧЕК       ");
        }

        // Both lists must be complete before this point, since the task reads them from this
        // object once it runs.
        RequestTask downloadConverter = new RequestTask();
        // executeOnExecutor exists only from API level 11. From that level, plain execute() queues
        // tasks one after another, while the pool lets this one run alongside them.
        if (Build.VERSION.SDK_INT >= 11) {
            downloadConverter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadConverter.execute();
        }
    }

    /**
     * Builds a declined-payment slip and prints it through RequestTaskBad. Rows 0–16 match
     * goodCheck except row 15, which reads ОТКАЗАНО, and row 18 holds a notice; both lists are 21
     * rows long.
     */
    public void badCheck(Context c, IFptr p, boolean isPIN, String terminal, String organization, String check,
                         String operation, String type, String num, String summa, String percent, String data,
                         String rrn, String tc, String aid, String app, String appLabel, String answer, String contractor) {
        printer = p;
        context = c;
        printer.Beep();
        dates = new ArrayList<String>();

        dates.add("");
        dates.add(terminal);
        dates.add(organization);
        dates.add(check);
        dates.add(operation);
        dates.add(type);
        dates.add(num);
        dates.add(summa + " руб");
        dates.add(percent + " руб");
        dates.add(data);
        dates.add(rrn);
        dates.add(tc);
        dates.add(aid);
        dates.add(app);
        dates.add("");
        dates.add("");
        dates.add(answer);
        // Four empty values bring dates to 21 entries to match the labels. Row 19 is padded, so it
        // needs an entry even though it prints as spaces.
        dates.add("");
        dates.add("");
        dates.add("");
        dates.add("");


        strings = new ArrayList<String>();
        strings.add("");
        strings.add("ID ТЕРМИНАЛА:");
        strings.add("ID ОРГАНИЗАЦИИ:");
        strings.add("ЧЕК ");
        strings.add("");
        strings.add("");
        strings.add("");

        strings.add("ИТОГО:");

        strings.add("КОМИССИЯ БАНКА-ЭКВАЙРИНГА-");
        strings.add("ДАТА, ВРЕМЯ:");
        strings.add("RRN:");
        strings.add("КОД АВТ:");
        strings.add("AID:");
        strings.add("APP:");
        strings.add("");
        strings.add("ОТКАЗАНО");
        strings.add("КОД ОТВЕТА");
        strings.add("");
        // Row 18 is in the append group, not the padded one, so no spaces are added whatever its
        // length.
        strings.add("Для получения информации о причинах отказа, держателю карты необходимо обратиться в Банк-эмитент по телефону, указанному на оборотной стороне карты");
        strings.add("");
        strings.add("      СОХРАНЯЙТЕ ВАШ ЧЕК       ");

        RequestTaskBad downloadConverter = new RequestTaskBad();
        if (Build.VERSION.SDK_INT >= 11) {
            downloadConverter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadConverter.execute();
        }
    }

    /**
     * Prints a receipt copy through the Printer wrapper. It stores the values in fields, prepares
     * the progress dialog and gives the driver its connection settings if it is not enabled yet;
     * PrintPayment then enables the device and prints. The Activity argument owns the dialog and
     * supplies the preferences.
     */
    public void printNotFiscalCopyCheck(Printer prnPrinter, String typeTransaction, String nameDocument, String tradeContractor, String typePayment, String numDocument,
                                        String numCheck, String dateTransaction, String INN, String PD, String Summ, Activity context) {
        this.activity = context;
        myPrinter = prnPrinter;
        summ = Summ;
        dateAndTime = dateTransaction;
        innS = INN;
        pdS = PD;

        // left-pad the document number with zeros to 8 digits
        String docTemp = "";
        // Adds one zero for each digit short of 8, so numDocument "123" gives "ДОК. 00000123";
        // with 8 or more digits the loop does not run.
        for(int i = 0; i < (8 - numDocument.length()); i++) {
            docTemp = docTemp + 0;
        }

        String nDoc = "ДОК. " + docTemp + numDocument;
        // Row 6 of the copy; PrintPayment right-aligns dateAndTime after it.
        String nCheck = "#" + numCheck + " K30";

        // Row indices matter, because PrintPayment pads rows 2, 3, 4, 6, 7 and 8 and styles every
        // row by index, so inserting a row shifts both.
        stringsForCopy = new ArrayList<String>();
        stringsForCopy.add("   ");
        stringsForCopy.add(typeTransaction);
        stringsForCopy.add(tradeContractor);
        stringsForCopy.add("ИТОГ");
        stringsForCopy.add(typePayment);

        stringsForCopy.add(nDoc);
        stringsForCopy.add(nCheck);
        stringsForCopy.add("ИНН");
        stringsForCopy.add("ПД");
        stringsForCopy.add("   ");
        stringsForCopy.add(" КОПИЯ ЧЕКА  ");
        stringsForCopy.add("   ");

        // Mode 0 is MODE_PRIVATE; these preferences supply the printer name and MAC address read
        // below.
        settingsPrint = context.getSharedPreferences(PREFS, 0);

        pd = new CustomProgressDialog(activity);
        // Not cancelable, and the listener swallows the first press of the search key (repeat
        // count 0); other keys go on to default handling. PrintPayment dismisses the dialog.
        pd.setCancelable(false);
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
                    return true;
                }
                return false;
            }
        });

        // The settings are passed on the calling thread before the task starts, so they are in
        // place when doInBackground enables the device; a missing preference reads as an empty
        // string.
        if (!myPrinter.getPrinter().get_DeviceEnabled()) {
            myPrinter.putSettings(myPrinter.getPrinter(), settingsPrint.getString(MenuSettings.prefsPrinterName, ""),
                    settingsPrint.getString(MenuSettings.prefsPrinterMac, ""));
        }
        PrintPayment downloadConverter = new PrintPayment();
        if (Build.VERSION.SDK_INT >= 11) {
            downloadConverter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadConverter.execute();
        }
    }

    /**
     * Enables the copy's printer off the UI thread, then prints every row in onPostExecute, which
     * runs on the UI thread, and ends with PrintHeader.
     */
    class PrintPayment extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only when the device still needs enabling; onPostExecute
            // dismisses it in either case.
            if (!myPrinter.getPrinter().get_DeviceEnabled()) {
                pd.setMessage(activity.getString(R.string.printer_init));
                pd.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Enabling happens here, on a worker thread; if the device is already enabled this
            // step does nothing.
            if (!myPrinter.getPrinter().get_DeviceEnabled()) {
                myPrinter.getPrinter().put_DeviceEnabled(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Rows 2–4 and 6–8 get a value right-aligned after the label. Row 5, the document
            // number, prints as built with the padded rows' style, and the rest use alignment 1.
            for (int i = 0; i < stringsForCopy.size(); i++) {
                if (i == 2 || i == 3 || i == 4 ||
                        i == 6 || i == 7 || i == 8) {

                    String resS;
                    // Rows 2, 3 and 4 all take summ; rows 6, 7 and 8 take dateAndTime, innS and
                    // pdS.
                    if (i == 6) {
                        resS = dateAndTime;
                    } else if (i == 7) {
                        resS = innS;
                    } else if (i == 8) {
                        resS = pdS;
                    } else {
                        resS = summ;
                    }

                    int allLengh;

                    // A null label, possible on the argument-filled rows 2 and 4, becomes an empty
                    // string before it is measured.
                    if (stringsForCopy.get(i) != null) {
                        allLengh = stringsForCopy.get(i).length() +
                                resS.length();
                    } else {
                        stringsForCopy.set(i, "");
                        allLengh = stringsForCopy.get(i).length() +
                                resS.length();
                    }
                    // right-align the value on a 31-character line
                    if (allLengh < 31) {
                        // Example: "ИТОГ" (4) and summ "150.00" (6) make 10, so 21 spaces fill the
                        // line to 31. At 31 or more, the value follows the label directly.
                        int res = 31 - allLengh;
                        String spaces = "";
                        for (int j = 0; j < res; j++) {
                            spaces = spaces + " ";
                        }
                        stringsForCopy.set(i, stringsForCopy.get(i) + spaces + resS);
                    } else {
                        stringsForCopy.set(i, stringsForCopy.get(i) + resS);
                    }

                    // Row 3 uses brightness 15, alignment 1 and font height 1; the other padded
                    // rows use brightness 5, alignment 0 and height 0.
                    if (i == 3) {
                        myPrinter.getPrinter().put_ReceiptFont(2);
                        myPrinter.getPrinter().put_ReceiptBrightness(15);
                        myPrinter.getPrinter().put_Alignment(1);
                        myPrinter.getPrinter().put_ReceiptFontHeight(1);
                    } else {
                        myPrinter.getPrinter().put_ReceiptFont(2);
                        myPrinter.getPrinter().put_ReceiptBrightness(5);
                        myPrinter.getPrinter().put_Alignment(0);
                        myPrinter.getPrinter().put_ReceiptFontHeight(0);
                    }
                } else if (i == 5) {

                    // Row 5 gets the same settings as the padded rows but keeps its text
                    // unchanged.
                    myPrinter.getPrinter().put_ReceiptFont(2);
                    myPrinter.getPrinter().put_ReceiptBrightness(5);
                    myPrinter.getPrinter().put_Alignment(0);
                    myPrinter.getPrinter().put_ReceiptFontHeight(0);
                } else {
                    // Rows 0, 1 and 9–11 differ from the padded rows only in alignment 1.
                    myPrinter.getPrinter().put_ReceiptFont(2);
                    myPrinter.getPrinter().put_ReceiptBrightness(5);
                    myPrinter.getPrinter().put_Alignment(1);
                    myPrinter.getPrinter().put_ReceiptFontHeight(0);
                }

                // Unlike RequestTask, every style property is set before the caption here.
                myPrinter.getPrinter().put_Caption(stringsForCopy.get(i));
                myPrinter.getPrinter().PrintFormattedText();
            }
            // PrintHeader follows the last row; the dialog is dismissed whether or not it was
            // shown.
            myPrinter.getPrinter().PrintHeader();
            pd.dismiss();
        }
    }

    /**
     * Prints the approved slip, the logo first and then each row of strings in order, all inside
     * doInBackground on a worker thread.
     */
    class RequestTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            // copy the logo from assets into the cache dir so the driver can print it by path
            File file = new File(context.getCacheDir() + "/logo2.png");
            // The logo is copied only when the cache has no file yet; an existing file is reused
            // without checking its contents.
            if (!file.exists()) {
                try {
                    InputStream is = context.getAssets().open("logo2.png");

                    // The buffer is sized from available() and read until full.
                    int size = is.available();

                    byte[] buffer = new byte[size];

                    int offset = 0;
                    int count;
                    // A read may return fewer bytes than asked, so offset advances by the count
                    // actually read.
                    while (offset < size && (count = is.read(buffer, offset, size - offset)) > 0) {
                        offset += count;
                    }

                    is.close();


                    FileOutputStream fos = new FileOutputStream(file);

                    fos.write(buffer);

                    fos.close();
                } catch (Exception e) {
                    // Any I/O failure ends the task before anything is printed.
                    return null;
                }
            }

            // The logo prints at scale 100 with alignment 1 before the first text row; alignment
            // is set again for each row below.
            printer.put_Alignment(1);
            printer.put_FileName(file.getPath());
            printer.put_Scale(100);
            printer.PrintPicture();

            // Each row is built in place and printed at once; strings and dates have equal length,
            // so dates.get(i) is valid for every i.
            for (int i = 0; i < strings.size(); i++) {
                // Padded rows are the labeled fields plus rows 0, 15, 19, 22, 23 and 26. An empty
                // value still fills the line to 31 characters, a label already 31 or longer stays
                // as it is, and row 26 exists only in the 29-row layout.
                if (i == 0 || i == 1 || i == 2 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13 || i == 16 || i == 19 || i == 23
                        || i == 26 || i == 15 || i == 22) {
                    int allLengh;
                    if (dates.get(i) != null) {
                        allLengh = strings.get(i).length() +
                                dates.get(i).length();
                    } else {
                        dates.set(i, "");
                        allLengh = strings.get(i).length() +
                                dates.get(i).length();
                    }
                    // right-align the value on a 31-character line
                    if (allLengh < 31) {
                        int res = 31 - allLengh;
                        String spaces = "";
                        for (int j = 0; j < res; j++) {
                            spaces = spaces + " ";
                        }
                        strings.set(i, strings.get(i) + spaces + dates.get(i));
                    } else {
                        strings.set(i, strings.get(i) + dates.get(i));
                    }
                } else if (i == 3 || i == 5 || i == 6 || i == 18 || i == 4) {
                    strings.set(i, strings.get(i) + dates.get(i));
                }
                // The caption is set before the row's style; all four style properties and the
                // line spacing are set before PrintFormattedText.
                printer.put_Caption(strings.get(i));
                // Every branch sets all four properties, so no row relies on a value left from the
                // row before.
                if (i == 4 || i == 15) {
                    printer.put_ReceiptFont(4);
                    printer.put_ReceiptBrightness(15);
                    printer.put_ReceiptFontHeight(1);
                    printer.put_Alignment(1);
                } else if (i == 5 || i == 6 || i == 9 || i == 10 ||
                        i == 11 || i == 12 || i == 13 || i == 16 || i == 18) {
                    printer.put_ReceiptFont(2);
                    printer.put_ReceiptBrightness(9);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(0);
                } else if (i == 7 || i == 17 || i == 23 || i == 27) {
                    printer.put_ReceiptFont(4);
                    printer.put_ReceiptBrightness(15);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(1);
                } else {
                    printer.put_ReceiptFont(2);
                    printer.put_ReceiptBrightness(9);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(1);
                }
                printer.put_ReceiptLinespacing(120);
                printer.PrintFormattedText();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Prints the declined slip the same way as RequestTask; only the padded and styled indices
     * differ, to fit the 21-row layout.
     */
    class RequestTaskBad extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            // copy the logo from assets into the cache dir so the driver can print it by path
            File file = new File(context.getCacheDir() + "/logo2.png");
            // Shares the cached logo file with RequestTask, so whichever slip prints first creates
            // it.
            if (!file.exists()) {
                try {
                    InputStream is = context.getAssets().open("logo2.png");

                    int size = is.available();

                    byte[] buffer = new byte[size];

                    int offset = 0;
                    int count;
                    while (offset < size && (count = is.read(buffer, offset, size - offset)) > 0) {
                        offset += count;
                    }

                    is.close();


                    FileOutputStream fos = new FileOutputStream(file);

                    fos.write(buffer);

                    fos.close();
                } catch (Exception e) {
                    // Any I/O failure ends the task before anything is printed.
                    return null;
                }
            }

            printer.put_Alignment(1);
            printer.put_FileName(file.getPath());
            printer.put_Scale(100);
            printer.PrintPicture();

            for (int i = 0; i < strings.size(); i++) {
                // Padded rows here are the labeled fields plus 0, 15 and 19. Row 15, ОТКАЗАНО with
                // an empty value, gains 23 trailing spaces to reach 31.
                if (i == 0 || i == 1 || i == 2 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13 || i == 16 || i == 19 || i == 15) {
                    int allLengh;
                    if (dates.get(i) != null) {
                        allLengh = strings.get(i).length() +
                                dates.get(i).length();
                    } else {
                        dates.set(i, "");
                        allLengh = strings.get(i).length() +
                                dates.get(i).length();
                    }
                    // right-align the value on a 31-character line
                    if (allLengh < 31) {
                        int res = 31 - allLengh;
                        String spaces = "";
                        for (int j = 0; j < res; j++) {
                            spaces = spaces + " ";
                        }
                        strings.set(i, strings.get(i) + spaces + dates.get(i));
                    } else {
                        strings.set(i, strings.get(i) + dates.get(i));
                    }
                } else if (i == 3 || i == 5 || i == 6 || i == 18 || i == 4) {
                    strings.set(i, strings.get(i) + dates.get(i));
                }
                printer.put_Caption(strings.get(i));
                // Unlike in RequestTask, row 18 falls through to the last branch, so the notice
                // prints with font 2 and alignment 1.
                if (i == 4 || i == 15) {
                    printer.put_ReceiptFont(4);
                    printer.put_ReceiptBrightness(15);
                    printer.put_ReceiptFontHeight(1);
                    printer.put_Alignment(1);
                } else if (i == 5 || i == 6 || i == 9 || i == 10 ||
                        i == 11 || i == 12 || i == 13 || i == 16) {
                    printer.put_ReceiptFont(2);
                    printer.put_ReceiptBrightness(9);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(0);
                } else if (i == 7 || i == 17) {
                    printer.put_ReceiptFont(4);
                    printer.put_ReceiptBrightness(15);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(1);
                } else {
                    printer.put_ReceiptFont(2);
                    printer.put_ReceiptBrightness(9);
                    printer.put_ReceiptFontHeight(2);
                    printer.put_Alignment(1);
                }
                printer.put_ReceiptLinespacing(120);
                printer.PrintFormattedText();



            }

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}

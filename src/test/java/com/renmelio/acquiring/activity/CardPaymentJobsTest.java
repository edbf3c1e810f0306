package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Card;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    static Card chip() {
        return new Card(Card.Entry.CHIP, "4111111111111111", "2512", "IVANOV/IVAN").application("A0000000031010", "VISA");
    }

    /** A chip card paid through the reader of this type, up to the receipt. */
    String receipt(String readerType) throws Exception {
        host.reader(readerType);
        Activity menu = host.toMainMenu("operator", "secret1");
        host.pay(menu, chip());
        Activity result = host.complete();
        assertTrue(String.valueOf(result), result instanceof ResultExtended || result instanceof Result);
        return shadowOf((WebView) result.findViewById(R.id.lblResult)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void explore() throws Exception {
        String receipt = receipt(System.getProperty("fam", "4"));
        assertTrue(receipt, receipt.contains("125"));
    }
}

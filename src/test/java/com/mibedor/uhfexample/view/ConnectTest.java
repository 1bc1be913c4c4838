package com.mibedor.uhfexample.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mibedor.uhfexample.AppHost;
import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void connectsFromTheListAndOpensTheMainScreen() {
        MainActivity main = host.connect();
        assertSame(host.device, MyApp.getMyApp().getConnectedDevice());
        assertEquals("1.2.3", MyApp.getMyApp().getUHFManager().getFirmwareVer());
        assertTrue(main.findViewById(R.id.main_container) != null);
    }
}

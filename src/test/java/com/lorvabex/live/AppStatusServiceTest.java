/*
 * Creates AppStatusService as the system would and calls onStartCommand with an empty intent,
 * flags 0 and start id 1, expecting START_STICKY, so the system restarts the service after killing
 * it.
 */
package com.lorvabex.live;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sticky app-status service, as the system starts it. */
public class AppStatusServiceTest extends AppTestCase {

    @Test
    public void startsSticky() {
        AppStatusService service = Robolectric.buildService(AppStatusService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
    }
}

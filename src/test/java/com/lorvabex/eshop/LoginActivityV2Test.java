package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorvabex.testing.Accounts;
import com.lorvabex.testing.AppTestCase;
import com.lorvabex.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 7: log in with phone and password. */
public class LoginActivityV2Test extends AppTestCase {

    @Test
    public void passwordLoginStoresTheSession() {
        Accounts.signIn();
        assertFalse(PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "session", "").isEmpty());
        assertEquals(Accounts.PHONE, PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "accout", ""));
    }
}

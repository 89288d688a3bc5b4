package com.brarolix.android.connected;

import android.content.Intent;

import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginJobsTest {

    @Test
    public void studentLogsInFromTheLauncherAndReachesTheBookbag() throws Exception {
        LoginActivity login = TestHost.launch();
        Intent next = TestHost.logIn(login, "student", "student123");
        assertNotNull(next);
        assertEquals(BookbagActivity.class.getName(), next.getComponent().getClassName());
    }
}

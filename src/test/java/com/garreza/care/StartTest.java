/*
 * Robolectric loads the app's manifest, the package manager supplies the launch intent, and the
 * activity class that intent names is built through its full start-up. The test then checks the
 * class and the sign-in fields, so it catches a change to the manifest's launcher as well as to
 * the layout.
 */
package com.garreza.care;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.garreza.care.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher, found through the package manager, opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensSignIn() throws Exception {
        // This starts the local backend once and sets care.api.base and care.image.base before any
        // screen runs.
        TestSupport.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garreza.care");
        // The class is loaded by the name the manifest gives, not named directly, so the test
        // follows the manifest.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Opened: " + activity.getClass().getName() + " against " + System.getProperty("care.api.base"));

        // The class must be exactly LoginActivity; a subclass would fail.
        assertEquals(LoginActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.pass));
        assertNotNull(activity.findViewById(R.id.login));
    }
}

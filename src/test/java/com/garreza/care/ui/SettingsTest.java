/*
 * Each test starts signed in on a fresh settings screen, with forms cleared so that a missing key
 * shows nothing was posted. Change password and about are driven through their dialogs, each found
 * as the latest dialog shown. Log out goes through an AlertDialog whose button handling runs on
 * the main looper.
 */
package com.garreza.care.ui;

import static com.garreza.care.TestSupport.backend;
import static com.garreza.care.TestSupport.forms;
import static com.garreza.care.TestSupport.signedIn;
import static com.garreza.care.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garreza.care.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change password, about and log out, through the settings screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity settings;

    @Before
    public void setUp() {
        backend();
        forms.clear();
        signedIn();
        settings = Robolectric.buildActivity(SettingScreen.class).setup().get();
    }

    /**
     * Each call clicks cpass afresh and fills the newly shown dialog, so the steps of a test never
     * reuse an earlier dialog.
     */
    private void changePassword(String oldPassword, String newPassword) {
        settings.findViewById(R.id.cpass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldpass)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.newpass)).setText(newPassword);
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        // Blank fields are caught on the screen, first both and then only the new password, and no
        // changePassword request is sent.
        changePassword("", "");
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        changePassword("secret123", "");
        assertEquals("Enter new password", ShadowToast.getTextOfLatestToast());
        assertFalse(forms.containsKey("Customer/changePassword"));

        // The wrong old password is sent and refused. The correct one comes last, so the refusal
        // check still runs against secret123.
        changePassword("wrongpass", "newsecret1");
        waitFor(() -> "Password does not match".equals(ShadowToast.getTextOfLatestToast()));
        changePassword("secret123", "newsecret1");
        waitFor(() -> "Password Changed Successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensAndCloses() {
        settings.findViewById(R.id.abtus).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.canabt).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void logOutAsksFirstThenOpensSignInOnAClearedTask() {
        settings.findViewById(R.id.lout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog button clicks reach their listener through a message posted to the main
        // looper, so the looper is idled before checking. The negative button starts nothing and
        // keeps the screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.lout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in intent clears the task, and the settings screen finishes itself.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }
}

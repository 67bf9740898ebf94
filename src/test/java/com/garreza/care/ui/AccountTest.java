/*
 * Drives the sign-in, registration and forgot-password screens by typing into their fields and
 * clicking, then checks the toasts, the screens started and the forms the app posted. Each test
 * uses a fresh email from newEmail, so accounts left by other tests can't collide. forms is
 * cleared first, so a missing key proves that no request was sent. Checks that fail before any
 * request show their toast at once; answers from the backend arrive later, so those toasts are
 * awaited with waitFor.
 */
package com.garreza.care.ui;

import static com.garreza.care.TestSupport.backend;
import static com.garreza.care.TestSupport.forms;
import static com.garreza.care.TestSupport.newEmail;
import static com.garreza.care.TestSupport.nextScreen;
import static com.garreza.care.TestSupport.type;
import static com.garreza.care.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.garreza.care.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Sign in, register and forgot password, through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        backend();
        // forms holds the fields posted to each API path; without clearing it, a key from an
        // earlier test would hide whether this one sent anything.
        forms.clear();
    }

    @Test
    public void signInStoresTheIdAndOpensHome() {
        String email = newEmail();
        // Registers the account directly through the backend, so the test starts from a known
        // customer without using the registration screen.
        backend().answer("Customer/addCustomer", Map.of("email", email, "password", "secret123"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.pass, "secret123");
        login.findViewById(R.id.login).performClick();

        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        // Logging in with the same credentials returns the backend's reply carrying the customer
        // id. Rebuilding that reply around the stored preference matches only when the app saved
        // exactly that id.
        String id = backend().answer("Customer/customerLogin", Map.of("email", email, "password", "secret123"));
        assertEquals(id, "{\"status\":1,\"customer_id\":\""
                + PreferenceConnector.readString(login, "customerId", "") + "\"}");
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login).performClick();
        // Empty fields are refused on the screen itself, so the toast is already there and, as
        // checked below, no login request reaches the backend.
        assertEquals("Please Enter Email ID", ShadowToast.getTextOfLatestToast());
        type(login, R.id.email, newEmail());
        login.findViewById(R.id.login).performClick();
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        assertFalse(forms.containsKey("Customer/customerLogin"));

        type(login, R.id.pass, "wrongpass");
        login.findViewById(R.id.login).performClick();
        // A wrong password does go to the backend; its refusal arrives asynchronously, hence the
        // wait before checking that no screen was started.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerSendsTheAddressOfTheKnownLocation() {
        // Permission for fine location and a last known GPS location at 51.5, -0.12 give the
        // screen a permitted, known position to look up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "5 Spa Road");
        address.setLocality("London");
        address.setAdminArea("England");
        address.setCountryName("United Kingdom");
        address.setPostalCode("SE16 4RS");

        String email = newEmail();
        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // The shadow geocoder answers getFromLocation with this address list, whatever the
        // coordinates.
        shadowOf(register.gps.geocoder).setFromLocation(List.of(address));
        type(register, R.id.user, "Ann");
        type(register, R.id.email, email);
        type(register, R.id.mobno, "0123456789");
        type(register, R.id.pass, "secret123");
        type(register, R.id.rpass, "secret124");
        register.findViewById(R.id.register).performClick();
        // Mismatched passwords are caught before sending, so no addCustomer form exists yet.
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        assertFalse(forms.containsKey("Customer/addCustomer"));

        type(register, R.id.pass, "secret123");
        type(register, R.id.rpass, "secret123");
        register.findViewById(R.id.register).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(register));
        Map<String, String> form = forms.get("Customer/addCustomer");
        // Each part of the geocoded address lands in its own field, and gender is Male although
        // nothing was typed for it.
        assertEquals("5 Spa Road|London|England|United Kingdom|SE16 4RS|Male", form.get("address") + "|"
                + form.get("city") + "|" + form.get("state") + "|" + form.get("country") + "|"
                + form.get("pincode") + "|" + form.get("gender"));

        // A second screen registering the same email under another name must get the backend's
        // duplicate refusal.
        Activity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(again, R.id.user, "Ben");
        type(again, R.id.email, email);
        type(again, R.id.mobno, "0123456789");
        type(again, R.id.pass, "secret123");
        type(again, R.id.rpass, "secret123");
        again.findViewById(R.id.register).performClick();
        waitFor(() -> "Email already registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgotPasswordOpensSignInOnlyForARegisteredEmail() {
        String email = newEmail();
        backend().answer("Customer/addCustomer", Map.of("email", email, "password", "secret123"));
        Activity forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // A malformed address is rejected locally. A well-formed but unknown one is sent and
        // refused. Only a registered one opens sign-in.
        type(forgot, R.id.mail, "not-an-email");
        forgot.findViewById(R.id.click).performClick();
        assertEquals("Enter Valid Email ID", ShadowToast.getTextOfLatestToast());
        assertFalse(forms.containsKey("Customer/customerForgotPassword"));
        type(forgot, R.id.mail, "nobody1@spa.com");
        forgot.findViewById(R.id.click).performClick();
        waitFor(() -> "Invalid Email Address".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forgot).getNextStartedActivity());

        type(forgot, R.id.mail, email);
        forgot.findViewById(R.id.click).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(forgot));
        assertEquals("Temporary password sent to your Email", ShadowToast.getTextOfLatestToast());
    }
}

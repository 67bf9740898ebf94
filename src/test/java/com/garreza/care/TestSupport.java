package com.garreza.care;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.garreza.care.ui.PreferenceConnector;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in once, points the app's two settings at it and waits on replies. */
public class TestSupport {

    /** The last form that the stand-in received on each path. */
    public static final Map<String, Map<String, String>> forms = new ConcurrentHashMap<>();
    private static Backend backend;
    private static int customers;

    public static synchronized Backend backend() {
        // Started once and shared by every test in the JVM.
        if (backend == null) {
            try {
                // Port 0 lets the system pick a free port, read back through port().
                backend = new Backend(Paths.get("stubs/backend"), 0) {
                    @Override
                    public synchronized String answer(String path, Map<String, String> form) {
                        forms.put(path, form);
                        return super.answer(path, form);
                    }
                };
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The properties are set only after start, as the port is known only then.
            String host = "http://127.0.0.1:" + backend.port();
            System.setProperty("care.api.base", host + Backend.API);
            System.setProperty("care.image.base", host + "/UniSpa/");
        }
        return backend;
    }

    public static String newEmail() {
        // The counter and nanoTime keep emails unique within a run and across runs:
        // "customer1x…@spa.com".
        return "customer" + (++customers) + "x" + System.nanoTime() + "@spa.com";
    }

    /** A registered customer, signed in as the sign-in screen would store it; returns the email. */
    public static String signedIn() {
        String email = newEmail();
        // These calls go to the backend directly, not through the app, and are recorded in forms
        // too.
        backend().answer("Customer/addCustomer", Map.of("email", email, "password", "secret123"));
        String reply = backend().answer("Customer/customerLogin", Map.of("email", email, "password", "secret123"));
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "customerId",
                reply.replaceAll(".*\"customer_id\":\"(\\w+)\".*", "$1"));
        return email;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The class name of the screen that activity starts next, once it starts one. */
    public static String nextScreen(Activity activity) {
        // It peeks first, because getNextStartedActivity removes the activity it returns.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // 1000 rounds of 10 ms give at most ten seconds. Idling the main looper runs posted work,
        // such as reply callbacks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails when done still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}

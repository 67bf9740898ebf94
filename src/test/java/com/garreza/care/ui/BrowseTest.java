/*
 * Opens the home, product and category screens with the ids they expect in their intents and waits
 * for each cover flow to be filled from the backend's reply. It then checks the texts shown and
 * the intent a click starts. coverFlow is shared with the booking tests, which need a loaded
 * category screen before booking.
 */
package com.garreza.care.ui;

import static com.garreza.care.TestSupport.backend;
import static com.garreza.care.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garreza.care.R;
import com.garreza.care.fancyFlow.FancyCoverFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, a product's treatments and a treatment's detail, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        backend();
    }

    /** The screen's cover flow, once the reply has filled it. */
    static FancyCoverFlow coverFlow(Activity activity, int id) {
        FancyCoverFlow flow = activity.findViewById(id);
        // Both the adapter and at least one laid-out child are awaited, since the reply arrives
        // asynchronously.
        waitFor(() -> flow.getAdapter() != null && flow.getChildCount() > 0);
        return flow;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheProductsAndAClickOpensOne() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FancyCoverFlow flow = coverFlow(home, R.id.fancyCoverFlowHome);
        // The title shows the first of the three products.
        assertEquals(3, flow.getCount());
        assertEquals("Massage", text(home, R.id.textViewProductTitle));

        // A click at position 1 opens the second product, and its id 20 is passed as pid.
        flow.performItemClick(null, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("pid"));
    }

    @Test
    public void productShowsTheSelectedTreatmentAndAClickOpensIt() {
        Activity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("pid", "10")).setup().get();
        FancyCoverFlow flow = coverFlow(product, R.id.fancyCoverFlowProduct);
        assertEquals(2, flow.getCount());
        // The title may update after the selection, so it is awaited before the duration and price
        // are read.
        flow.setSelection(1);
        waitFor(() -> text(product, R.id.textViewProductTitle).equals("Hot Stone Massage"));
        assertEquals("90 Minutes Duration", text(product, R.id.textViewProductTime));
        // The product screen writes "Minutes Duration" and a dollar sign followed by a space; the
        // category screen writes "Min" instead.
        assertEquals("$ 95", text(product, R.id.textViewProductPrice));

        // Clicking the second treatment passes its own id, 102, and carries the product id 10
        // along.
        flow.performItemClick(null, 1, 1);
        Intent next = shadowOf(product).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
        assertEquals("10", next.getStringExtra("pid"));
    }

    @Test
    public void categoryShowsTheTreatmentsDetail() {
        Activity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("id", "201").putExtra("pid", "20")).setup().get();
        coverFlow(category, R.id.fancyCoverFlowProduct);
        assertEquals("Hydrating Facial", text(category, R.id.prodname));
        assertEquals("45 Min Duration", text(category, R.id.duration));
        assertEquals("$ 55", text(category, R.id.costofprod));
        assertTrue(text(category, R.id.description).startsWith("Cleansing, a gentle peel"));
    }

    @Test
    public void anEmptyListShowsNoProducts() {
        // Product 99 has no treatments, which the screen reports with a toast.
        Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("pid", "99")).setup();
        waitFor(() -> "No products to display".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noConnectionShowsTheAlertInsteadOfTheNextScreen() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The flow is loaded before the network is dropped, so only the click, not the loading,
        // meets the missing connection.
        FancyCoverFlow flow = coverFlow(home, R.id.fancyCoverFlowHome);
        // A null active network makes the ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        flow.performItemClick(null, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The click shows an alert instead of starting a screen, and the alert's ok button closes
        // it.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.ok).performClick();
        assertTrue(!alert.isShowing());
    }
}

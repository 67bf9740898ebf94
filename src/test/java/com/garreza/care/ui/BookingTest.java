/*
 * Books through the category screen's two dialogs, pays through the payment screen and reads the
 * history list, checking toasts and the intents each screen starts. Booking times are built from
 * the current date, one in the past and one on the next day. Payments succeed only after signedIn;
 * an empty customer id is used to show the refusal.
 */
package com.garreza.care.ui;

import static com.garreza.care.TestSupport.backend;
import static com.garreza.care.TestSupport.nextScreen;
import static com.garreza.care.TestSupport.signedIn;
import static com.garreza.care.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garreza.care.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Booking a date and time, paying, and the booking history, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() {
        backend();
    }

    /** Picks the date on the category screen's date dialog and the time on its time dialog. */
    private static void book(Activity category, Calendar day, int hour, int minute) {
        category.findViewById(R.id.bookappoint).performClick();
        // getLatestDialog returns the dialog shown most recently, so each lookup must follow the
        // click that opens its dialog.
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.datepicker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dates.findViewById(R.id.selecttime).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        TimePicker time = times.findViewById(R.id.timepicker);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirming the time is what triggers either the past-time refusal or the move to
        // payment.
        times.findViewById(R.id.bookapp).performClick();
    }

    @Test
    public void aFutureTimeOpensPaymentAndAPastTimeIsRefused() {
        Activity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("id", "101").putExtra("pid", "10")).setup().get();
        // Waits until the treatment has loaded, since the payment extras checked below carry its
        // price, name and duration.
        BrowseTest.coverFlow(category, R.id.fancyCoverFlowProduct);

        // Midnight today is already past, so the screen refuses with a toast and starts nothing.
        book(category, Calendar.getInstance(), 0, 0);
        assertEquals("Please select the future time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(category).getNextStartedActivity());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 14:05 is in the future. The intent carries the date as MM/dd/yyyy, the time
        // in 12-hour form as 2:05 PM, the ids from the launch intent, and the treatment's price,
        // name and duration.
        book(category, tomorrow, 14, 5);
        Intent payment = shadowOf(category).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(tomorrow.getTime()) + "|2:05 PM|10|101|70|Swedish Massage|60",
                String.join("|", payment.getStringExtra("dtime"), payment.getStringExtra("time"),
                        payment.getStringExtra("pid"), payment.getStringExtra("id"), payment.getStringExtra("price"),
                        payment.getStringExtra("name"), payment.getStringExtra("duration")));
    }

    /**
     * Opens the payment screen with the extras the category screen sends and presses pay,
     * returning the screen so a test can check what it started.
     */
    private static Activity pay(String productId, String categoryId, String date) {
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent()
                .putExtra("time", "2:05 PM").putExtra("dtime", date).putExtra("pid", productId)
                .putExtra("id", categoryId).putExtra("price", "70").putExtra("name", "Treatment")
                .putExtra("duration", "60")).setup().get();
        payment.findViewById(R.id.pay).performClick();
        return payment;
    }

    @Test
    public void payingBooksTheAppointmentAndTheHistoryListsTheNewestFirst() {
        // An empty customer id makes the backend refuse the payment, shown as a toast with no next
        // screen.
        PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "customerId", "");
        Activity refused = pay("10", "101", "01/02/2030");
        waitFor(() -> "Unknown customer or treatment".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Once signedIn has signed a customer in, each payment moves on to the history screen.
        signedIn();
        assertEquals(BookingHistory.class.getName(), nextScreen(pay("10", "101", "01/02/2030")));
        assertEquals("Appointment booked successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(BookingHistory.class.getName(), nextScreen(pay("20", "201", "03/04/2030")));

        // A new history screen loads its list asynchronously, so the adapter is awaited before it
        // is read.
        Activity history = Robolectric.buildActivity(BookingHistory.class).setup().get();
        ListView list = history.findViewById(R.id.listappointment);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter bookings = list.getAdapter();
        assertEquals(2, bookings.getCount());
        // Row 0 is the booking paid second, for product 20. The name shown is that product's, not
        // the Treatment name passed to the payment screen.
        android.view.View newest = bookings.getView(0, null, list);
        assertEquals("Facial", ((TextView) newest.findViewById(R.id.displayproductname)).getText().toString());
        assertEquals("Date: 03/04/2030", ((TextView) newest.findViewById(R.id.displaydate)).getText().toString());
        assertEquals("Time: 2:05 PM", ((TextView) newest.findViewById(R.id.displaytime)).getText().toString());
        assertEquals("Massage", ((TextView) bookings.getView(1, null, list).findViewById(R.id.displayproductname)).getText().toString());
    }

    @Test
    public void aCustomerWithNoBookingSeesNoProducts() {
        // A customer with no bookings gets an empty list, reported as a toast.
        signedIn();
        Robolectric.buildActivity(BookingHistory.class).setup();
        waitFor(() -> "No products to display".equals(ShadowToast.getTextOfLatestToast()));
    }
}

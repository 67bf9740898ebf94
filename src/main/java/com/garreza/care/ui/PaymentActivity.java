/*
 * Paying makes two chained requests. getAPIresponce tells them apart by type, and a status of 1 is
 * required before either one goes on. The addPayment reply supplies the payment_id that
 * bookAppointment sends with addAppointment. Every value shown and sent comes from the starting
 * intent's extras. The back arrow and the system back both return to CategoryActivity with the
 * category and product ids.
 */
package com.garreza.care.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.utils.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the treatment, date and time chosen on CategoryActivity. Paying records the payment and,
 * once it is accepted, books the appointment with its payment id, then opens BookingHistory.
 */
public class PaymentActivity extends BaseActivity {
    TextView prodname, costofprod, duration, displaydate, displaytime;
    ImageView img_back;
    Button pay;
    ConnectionCheck ci;
    String strTime, strDate, productId, categoryId, price, name, minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment);

        prodname = (TextView) findViewById(R.id.prodname);
        costofprod = (TextView) findViewById(R.id.costofprod);
        duration = (TextView) findViewById(R.id.duration);
        displaydate = (TextView) findViewById(R.id.displaydate);
        displaytime = (TextView) findViewById(R.id.displaytime);
        img_back = (ImageView) findViewById(R.id.img_back);
        pay = (Button) findViewById(R.id.pay);
        ci = new ConnectionCheck(getApplicationContext());

        // The date arrives under "dtime" and the category id under "id". A missing extra is null
        // and appears as the text "null" in the labels below.
        strTime = getIntent().getStringExtra("time");
        strDate = getIntent().getStringExtra("dtime");
        productId = getIntent().getStringExtra("pid");
        categoryId = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        name = getIntent().getStringExtra("name");
        minutes = getIntent().getStringExtra("duration");

        prodname.setText(name);
        // The price is shown exactly as received, after a "$ " prefix.
        costofprod.setText("$ " + price);
        duration.setText(minutes + " Min Duration");
        displaydate.setText("Date: " + strDate);
        displaytime.setText("Time: " + strTime);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CategoryActivity is restarted with the same category and product ids it would
                // need to show the treatment again.
                Intent i = new Intent(PaymentActivity.this, CategoryActivity.class);
                i.putExtra("id", categoryId);
                i.putExtra("pid", productId);
                startActivity(i);
                finish();
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ci.isConnectingToInternet()) {
                    displayAlert();
                } else {
                    Map<String, String> data = new HashMap<String, String>();
                    // The customer id is the one stored at sign-in, or "" when none is stored.
                    data.put("customer_id", PreferenceConnector.readString(PaymentActivity.this, "customerId", ""));
                    data.put("category_id", categoryId);
                    // The amount is the price string exactly as received.
                    data.put("amount", price);
                    callAPI("Customer/addPayment", data, APItype.USER_PAYMENT);
                }
            }
        });
    }

    /**
     * This runs only from an accepted addPayment reply.
     */
    private void bookAppointment(String paymentId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("customer_id", PreferenceConnector.readString(this, "customerId", ""));
        data.put("product_id", productId);
        data.put("category_id", categoryId);
        data.put("date", strDate);
        data.put("time", strTime);
        data.put("duration", minutes);
        data.put("payment_id", paymentId);
        callAPI("Customer/addAppointment", data, APItype.USER_APPOINTMENT);
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        hideProgessDialog();
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 for a missing or non-numeric status, so only a status of 1, as a
            // number or a numeric string, goes on. A missing error description throws and lands in
            // onError.
            if (json.optInt("status") != 1) {
                showToast(json.getJSONObject("error").getString("description"));
            } else if (type == APItype.USER_PAYMENT) {
                // If payment_id is missing, getString throws and no appointment is booked.
                bookAppointment(json.getString("payment_id"));
            } else if (type == APItype.USER_APPOINTMENT) {
                showToast("Appointment booked successfully");
                startActivity(new Intent(this, BookingHistory.class));
                finish();
            }
        } catch (JSONException e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the arrow.
        img_back.performClick();
    }
}

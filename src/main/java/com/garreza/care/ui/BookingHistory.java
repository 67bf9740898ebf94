/*
 * Loads the signed-in customer's appointments and shows them in a list view. onCreate binds the
 * views, warns by toast when there is no connection, wires the back arrow and then calls
 * getBookings. getBookings builds the request, and callAPI shows a progress dialog and starts an
 * APIexecuter with this activity passed in. The GET_BOOKING_LIST reply is handled in
 * getAPIresponce, which parses it into items and attaches an adapter. Both the back arrow and the
 * system back key go to HomeActivity and close this screen.
 */
package com.garreza.care.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.adapter.BookingCoverFlowAdapter;
import com.garreza.care.models.BookingModule;
import com.garreza.care.utils.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BookingHistory extends BaseActivity {

    TextView bookinghis;
    TextView displaytime, displayduration, displaydate, displayproductname;
    ImageView displayproductimage, img_back;
    ConnectionCheck ci;
    boolean isInternetPresent;
    ListView viewappointment;
    BookingCoverFlowAdapter bookingCoverFlowAdapter;
    BookingModule items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bookinghistory);

        bookinghis = (TextView) findViewById(R.id.bookinghis);
        viewappointment = (ListView) findViewById(R.id.listappointment);
        displayproductname = (TextView) findViewById(R.id.displayproductname);
        displaydate = (TextView) findViewById(R.id.displaydate);
        displaytime = (TextView) findViewById(R.id.displaytime);
        displayduration = (TextView) findViewById(R.id.displayduration);
        img_back = (ImageView) findViewById(R.id.img_back);
        ci = new ConnectionCheck(getApplicationContext());
        // The check only warns. getBookings still runs at the end of onCreate, so an offline start
        // shows this toast and still sends the request.
        isInternetPresent = ci.isConnectingToInternet();

        if (!isInternetPresent) {
            Toast.makeText(this, "Please Check your internet connection", Toast.LENGTH_LONG).show();
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting HomeActivity and then finishing keeps this screen off the back stack.
                Intent gohome = new Intent(BookingHistory.this, HomeActivity.class);
                startActivity(gohome);
                finish();
            }
        });
        displayproductimage = (ImageView) findViewById(R.id.displayproductimage);


        getBookings();
    }

    private void getBookings() {
        Map<String, String> data = new HashMap<String, String>();
        // The customer id is read from the "customerId" preference, falling back to an empty
        // string when none is stored. The request is sent either way.
        data.put("customer_id", PreferenceConnector.readString(BookingHistory.this, "customerId", ""));
        callAPI("Customer/getAppoinmentStatus", data, APItype.GET_BOOKING_LIST);

    }

    @Override
    public void callAPI(String baseUrl, Map<String, String> data, APItype type) {
        // The dialog stays up until getAPIresponce hides it for the GET_BOOKING_LIST reply.
        showProgressDialog();
        new APIexecuter(BookingHistory.this,this,baseUrl,data,type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        switch (type){
            case GET_BOOKING_LIST:
                // The dialog is hidden before parsing, so it closes whether the list turns out
                // empty or not.
                hideProgessDialog();
                items = jsonParser.getBookingList(result);

                // A null parse result, a null list or an empty list all lead to the toast, and the
                // list view keeps whatever adapter it had.
                if (items != null && items.getResponse() != null && items.getResponse().size() > 0 ){
                    bookingCoverFlowAdapter = new BookingCoverFlowAdapter(BookingHistory.this, items);
                    viewappointment.setAdapter(bookingCoverFlowAdapter);
                }
                else {
                    showToast("No products to display");
                }

                break;
            default:
                // Reply types this screen does not handle are passed to the base activity.
                super.getAPIresponce(result, type);
        }
    }

    @Override
    public void onBackPressed() {
        // This matches the back arrow, so both exits land on HomeActivity.
        Intent i1 = new Intent(this, HomeActivity.class);
        startActivity(i1);
        finish();
    }

    @Override
    public void onError(String message) {
        super.onError(message);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
    }
}

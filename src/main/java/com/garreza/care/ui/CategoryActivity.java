/*
 * Shows the categories of one product in a cover-flow and takes the user through picking a date
 * and a time, then opens PaymentActivity with the booking details. onCreate reads the "pid" and
 * "id" extras, wires the listeners and requests the category detail. The reply fills items and the
 * cover-flow adapter. Selecting an item shows its details and stores price, name and duration in
 * fields. The Book button opens a date dialog, then a time dialog. Submitting the time dialog
 * checks that the time is in the future and that a connection exists, then passes the stored
 * fields and the formatted date and time on as extras.
 */
package com.garreza.care.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.adapter.CategoryCoverFlowAdapter;
import com.garreza.care.fancyFlow.FancyCoverFlow;
import com.garreza.care.models.CategoryModule;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CategoryActivity extends BaseActivity {
    TextView  textViewProductTitle, textViewProductTime, textViewProductPrice;
    TextView textViewProductDescription;
    private FancyCoverFlow fancyCoverFlowCategory;
    ImageView img_back;
    JsonParser parsing = new JsonParser(this);
    String productId, categoryId;
    Button bookappoint, submitapp, cancelapp, cancelpay, selecttime;
    DatePicker date;
    ConnectionCheck ci;
    boolean isInternetPresent;
    /**
     * day, month and year are written by the date step and read later by the time step. hour and
     * min come from the time picker.
     */
    int day, month, year, hour, min, bstatus;
    Calendar c = Calendar.getInstance();
    String strDate, strTime, bookingstatus, price, name, duration;
    TextView ccon, alertok;
    private static String bookappurl = "http://api.example/spa/index.php/api/Customer/addAppointment";
    ProgressDialog process;
    CategoryModule items;
    public CategoryCoverFlowAdapter categoryCoverFlowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);

        fancyCoverFlowCategory = (FancyCoverFlow) findViewById(R.id.fancyCoverFlowProduct);
        img_back = (ImageView) findViewById(R.id.img_back);
        textViewProductTitle = (TextView) findViewById(R.id.prodname);
        textViewProductTime = (TextView) findViewById(R.id.duration);
        textViewProductDescription = (TextView) findViewById(R.id.description);
        textViewProductPrice = (TextView) findViewById(R.id.costofprod);
        bookappoint = (Button) findViewById(R.id.bookappoint);
        // Marking the title selected is what lets a TextView run marquee scrolling, which matters
        // for long category names.
        textViewProductTitle.setSelected(true);
        ci = new ConnectionCheck(getApplicationContext());


        // productId is used only for navigation: going back and passing it on to payment.
        // categoryId is the key for the detail request and is also passed on.
        productId = getIntent().getStringExtra("pid");
        categoryId = getIntent().getStringExtra("id");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back path hands "pid" back so ProductActivity knows which product to show.
                Intent i1 = new Intent(CategoryActivity.this, ProductActivity.class);
                i1.putExtra("pid", productId);
                startActivity(i1);
                finish();
            }
        });

        fancyCoverFlowCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are only logged. The detail fields follow selection changes instead,
                // through the listener below.
                Log.e("fancyClick", "onItemclick " + position);
            }
        });
        fancyCoverFlowCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // items is assigned before the adapter is attached in getAPIresponce, so positions
                // here index the same list the cover-flow shows. For example, a duration of "30"
                // displays as "30 Min Duration", and the price gets a "$ " prefix.
                textViewProductTitle.setText(items.getResponse().get(position).getCategory_name());
                textViewProductTime.setText(items.getResponse().get(position).getDuration() + " Min Duration");
                textViewProductDescription.setText(items.getResponse().get(position).getCategory_description());
                textViewProductPrice.setText("$ " + items.getResponse().get(position).getPrice());

                // These three fields are what reach PaymentActivity. They stay null until a
                // selection event arrives.
                price = items.getResponse().get(position).getPrice();
                name = items.getResponse().get(position).getCategory_name();
                duration = items.getResponse().get(position).getDuration();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bookappoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.dateselector, null);
                AlertDialog.Builder alert = new AlertDialog.Builder(CategoryActivity.this);
                alert.setView(layout);

                final AlertDialog alertdate = alert.create();
                alertdate.show();
                // The minimum is the current time less one second, so today itself can still be
                // picked while earlier days cannot.
                final DatePicker date = (DatePicker) layout.findViewById(R.id.datepicker);
                date.setMinDate(System.currentTimeMillis() - 1000);
                // Outside touches won't close the dialog, so it closes only through its own
                // buttons or the back key.
                alertdate.setCanceledOnTouchOutside(false);
                selecttime = (Button) layout.findViewById(R.id.selecttime);
                selecttime.setTextColor(Color.WHITE);

                selecttime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePicker date = (DatePicker) layout.findViewById(R.id.datepicker);
                        day = date.getDayOfMonth();
                        month = date.getMonth();
                        year = date.getYear();

                        // The old Date constructor takes the year as an offset from 1900 and a
                        // zero-based month. DatePicker's getMonth is also zero-based, so it is
                        // passed unchanged. A picker month of 2 formats as "03" under MM.
                        Date d = new Date(year - 1900, month, day);

                        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                                "MM/dd/yyyy");

                        strDate = dateFormatter.format(d);

                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View layout1 = inflater.inflate(R.layout.timeselector, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(CategoryActivity.this);
                        alert.setView(layout1);

                        final AlertDialog alerttime = alert.create();
                        // The date dialog is closed before the time dialog opens, so only one of
                        // them is ever showing.
                        alertdate.cancel();
                        alerttime.show();
                        alerttime.setCanceledOnTouchOutside(false);

                        submitapp = (Button) layout1.findViewById(R.id.bookapp);
                        cancelapp = (Button) layout1.findViewById(R.id.cancelapp);

                        submitapp.setTextColor(Color.WHITE);
                        cancelapp.setTextColor(Color.WHITE);

                        submitapp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                TimePicker time = (TimePicker) layout1.findViewById(R.id.timepicker);

                                // The hour is on a 24-hour scale. Hour 14 and minute 5 format with
                                // "h:mm a" as "2:05 PM" in an English locale.
                                hour = time.getCurrentHour();
                                min = time.getCurrentMinute();

                                // The chosen date and time are combined with seconds set to zero,
                                // so t is the exact start of the chosen minute.
                                Date t = new Date(year - 1900, month, day, hour, min);

                                SimpleDateFormat timeFormatter = new SimpleDateFormat(
                                        "h:mm a");

                                strTime = timeFormatter.format(t);

                                Date currentTime = new Date();

                                // Picking the current minute counts as past. t is hh:mm:00 while
                                // now is usually a few seconds later, so t.before(now) is true and
                                // the user has to pick a later time.
                                if (t.before(currentTime)) {
                                    Toast toast = Toast.makeText(CategoryActivity.this, "Please select the future time", Toast.LENGTH_LONG);
                                    TextView v1 = (TextView) toast.getView().findViewById(android.R.id.message);
                                    v1.setTextColor(Color.WHITE);
                                    toast.show();
                                    // The time dialog's buttons don't dismiss it, so it stays up
                                    // for another pick.
                                    alerttime.show();
                                } else {
                                    // Connectivity is checked again at submit time. When offline,
                                    // the time dialog stays open and displayAlert shows on top of
                                    // it.
                                    isInternetPresent = ci.isConnectingToInternet();
                                    if (!isInternetPresent) {
                                        displayAlert();
                                    } else {
                                        alerttime.cancel();

                                        // "time" carries the formatted time and "dtime" the
                                        // formatted date. Finishing removes this screen, so going
                                        // back from payment does not return here.
                                        Intent gotopay = new Intent(CategoryActivity.this, PaymentActivity.class);
                                        gotopay.putExtra("time", strTime);
                                        gotopay.putExtra("dtime", strDate);
                                        gotopay.putExtra("pid", productId);
                                        gotopay.putExtra("id", categoryId);
                                        gotopay.putExtra("price", price);
                                        gotopay.putExtra("name", name);
                                        gotopay.putExtra("duration", duration);
                                        startActivity(gotopay);
                                        finish();
                                    }
                                }
                                // month is logged zero-based, as the picker returns it.
                                Log.e("Time", hour + "--" + min + "--" + day + "--" + month + "--" + year);
                            }
                        });

                        cancelapp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the time dialog closes here. The date dialog was already
                                // cancelled, so the user starts again from the Book button.
                                alerttime.cancel();
                            }
                        });
                    }
                });

            }
        });

        getCategoryDetail();
    }

    private void getCategoryDetail() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("category_id", categoryId);
        callAPI("Customer/getCategoryDetail", data, APItype.GET_CATEGORY_LIST);

    }

    @Override
    public void callAPI(String baseUrl, Map<String, String> data, APItype type) {
        showProgressDialog();
        new APIexecuter(CategoryActivity.this,this,baseUrl,data,type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        switch (type){
            case GET_CATEGORY_LIST:
                // As in the other list screens, the dialog is hidden first, so it closes on both
                // the filled and the empty outcome.
                hideProgessDialog();
                items = jsonParser.getCategoryList(result);

                // If the reply is missing or empty, no adapter is set. The selection listener then
                // never fires, and the price, name and duration fields stay null.
                if (items != null && items.getResponse() != null && items.getResponse().size() > 0 ){
                    categoryCoverFlowAdapter = new CategoryCoverFlowAdapter(CategoryActivity.this, items);
                    fancyCoverFlowCategory.setAdapter(categoryCoverFlowAdapter);
                }
                else {
                    showToast("No products to display");
                }

                break;
            default:
                super.getAPIresponce(result, type);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the arrow's handler, so both paths return to ProductActivity with
        // "pid".
        img_back.performClick();
    }

    /**
     * Builds a no-connection dialog from a custom layout. Outside touches are disabled, so the OK
     * text is the only on-screen way to close it.
     */
    public void displayAlert() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.alertdialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);

        final AlertDialog alertcon = alert.create();
        alertcon.show();

        ccon = (TextView) layout.findViewById(R.id.ccon);
        alertok = (TextView) layout.findViewById(R.id.ok);

        ccon.setTextColor(Color.BLACK);
        alertok.setTextColor(Color.parseColor("#009688"));
        alertcon.setCanceledOnTouchOutside(false);
        alertok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertcon.dismiss();
            }
        });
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

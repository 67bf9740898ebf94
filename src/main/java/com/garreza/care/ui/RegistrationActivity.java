/*
 * Collects sign-up details, validates them on the device, and sends them to Customer/addCustomer
 * together with whatever address parts a GpsTracker can resolve. onCreate builds the gender
 * spinner, reads ANDROID_ID as the device token, asks for fine-location permission if it is
 * missing, and creates the GpsTracker. The register button re-checks connectivity, runs the
 * validation chain, refreshes the address from GPS and calls userregister, which builds the
 * request map and passes it to callAPI. getAPIresponce moves to LoginActivity when the reply
 * contains "successfully" and otherwise shows the server's error description. The address fields
 * are shared state, written by both the permission callback and the button handler and read by
 * userregister.
 */
package com.garreza.care.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.models.RegisterModel;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.JsonParser;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends BaseActivity {
    /**
     * Latest form values and resolved address parts; the address parts stay null until GPS fills
     * them, and userregister then sends empty strings for them.
     */
    String result, rdescription, registerstatus, Gender, name, emailid, password, rpassword, mobileno, cityname, countrys, addressss, pincode, state, devicetoken;
    EditText uname, uemail, upass, urpass, umobno, address, country, city;
    private static String rurl = "http://spa-api.example/spa/index.php/api/Customer/addCustomer";
    int rstatus;
    ImageButton back;
    Button reg;
    Spinner gen;
    String validmail = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
    /**
     * String.matches must cover the whole input, so this accepts exactly ten digits: "0123456789"
     * passes, while "+123456789" or an eleven-digit number fails.
     */
    String MobilePattern = "[0-9]{10}";

    Pattern check;
    Matcher match;
    ConnectionCheck ci;
    boolean isInternetPresent;
    TextView alertok, spingender;
    String gender[];
    private ProgressDialog progressDialog;
    private ProgressDialog process;
    JsonParser parsing = new JsonParser(this);
    Bundle bundle = new Bundle();
    RegisterModel reg_model;

    double lat, longt;
    Location location;
    LocationManager locationManager;
    GpsTracker gps;

    /**
     * Request code that links the permission request in onCreate to onRequestPermissionsResult.
     */
    private static final int ACCESS_FINE_LOCATION_CODE = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            case ACCESS_FINE_LOCATION_CODE:
                // Only the first result is checked because only one permission is requested; on
                // denial the address fields keep their earlier values.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // Address parts are read only when the tracker reports tracking enabled.
                    if (gps.getIsGPSTrackingEnabled()) {
                        countrys = gps.getCountryName(RegistrationActivity.this);
                        cityname = gps.getLocality(RegistrationActivity.this);
                        addressss = gps.getAddressLine(RegistrationActivity.this);
                        pincode = gps.getPostalCode(RegistrationActivity.this);
                        state = gps.getAdminArea(RegistrationActivity.this);
                        Log.e("GPS", countrys + "--" + addressss + "--" + cityname + "--" + pincode + "--" + state);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_registration);
        uname = (EditText) findViewById(R.id.user);
        uemail = (EditText) findViewById(R.id.email);
        umobno = (EditText) findViewById(R.id.mobno);

        upass = (EditText) findViewById(R.id.pass);
        urpass = (EditText) findViewById(R.id.rpass);

        reg = (Button) findViewById(R.id.register);
        back = (ImageButton) findViewById(R.id.back);

        gen = (Spinner) findViewById(R.id.spin);
        spingender = (TextView) findViewById(R.id.spingen);

        // The spinner preselects its first entry, so Male is the default and getSelectedItem in
        // the click handler is never null.
        gender = new String[]{"Male", "Female"};
        reg.setTextColor(Color.WHITE);
        gen.setPopupBackgroundResource(R.drawable.spinner_data);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gender) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Drop-down rows reuse the closed-spinner view from getView, then are recentred
                // and recoloured orange, so the list and the closed field share one row layout.
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.parseColor("#FFA500"));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                // The closed spinner shows its choice centred in white.
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                return view;
            }
        };


        gen.setAdapter(spinnerArrayAdapter);
        ci = new ConnectionCheck(getApplicationContext());
        isInternetPresent = ci.isConnectingToInternet();

        // ANDROID_ID is sent as the device token in userregister.
        devicetoken = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent backtologin = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(backtologin);
                finish();

            }
        });

        //asking location permission
        boolean hasPermissionAccessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The request is asynchronous; the answer arrives later in onRequestPermissionsResult,
        // which reads gps, created just below whatever the outcome.
        if (!hasPermissionAccessFineLocation)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_CODE);

        gps = new GpsTracker(RegistrationActivity.this);

        reg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked on every press rather than trusting the value from
                // onCreate.
                isInternetPresent = ci.isConnectingToInternet();
                if (isInternetPresent == false) {
                    onNetworkError();
                } else {
                    name = uname.getText().toString();
                    emailid = uemail.getText().toString();
                    password = upass.getText().toString();
                    rpassword = urpass.getText().toString();
                    mobileno = umobno.getText().toString();
                    Gender = gen.getSelectedItem().toString();
                    check = Pattern.compile(validmail);
                    match = check.matcher(emailid);

                    // Checks run in a fixed order and stop at the first failure, which gets a
                    // toast and focus: first trimmed emptiness of each field, then email and
                    // mobile format, then password match and length. Example: email "x@y" with a
                    // blank mobile number reports the missing mobile number first.
                    if (name.trim().length() <= 0) {
                        showToast("Please Enter Username");
                        uname.requestFocus();
                    } else if (emailid.trim().length() <= 0) {
                        showToast("Please Enter Email ID");
                        uemail.requestFocus();
                    } else if (mobileno.trim().length() <= 0) {
                        showToast("Please Enter Mobile Number");
                        umobno.requestFocus();
                    } else if (password.trim().length() <= 0) {
                        showToast("Please Enter Password");
                        upass.requestFocus();
                    } else if (rpassword.trim().length() <= 0) {
                        showToast("Please Enter Repeat Password");
                        urpass.requestFocus();
                    } else if (!emailid.matches(validmail)) {
                        showToast("Please Enter Valid Email ID");
                        uemail.requestFocus();
                    } else if (!mobileno.matches(MobilePattern)) {
                        showToast("Please Enter Valid Mobile Number");
                        umobno.requestFocus();
                    } else if (!password.equals(rpassword)) {
                        showToast("Password doesn't match");
                        upass.setText("");
                        urpass.setText("");
                        upass.requestFocus();
                    } else if (password.length() < 8 || password.length() > 16) {
                        showToast("Password must be 8 to 16 characters");
                        upass.setText("");
                        urpass.setText("");
                        upass.requestFocus();
                    } else if (name.equals("") && emailid.equals("") && mobileno.equals("")
                            && password.equals("") && rpassword.equals("") && Gender.equals("")) {

                        //DO NOTHING
                    } else {
                        showProgressDialog();
                        // The address is read again at submit time, overwriting any values from
                        // the permission callback whenever tracking is enabled.
                        if (gps.getIsGPSTrackingEnabled()) {
                            countrys = gps.getCountryName(RegistrationActivity.this);
                            cityname = gps.getLocality(RegistrationActivity.this);
                            addressss = gps.getAddressLine(RegistrationActivity.this);
                            pincode = gps.getPostalCode(RegistrationActivity.this);
                            state = gps.getAdminArea(RegistrationActivity.this);
                            Log.e("GPS",
                                    countrys + "--" + addressss + "--" + cityname + "--" + pincode + "--" + state);
                        }
                        userregister();
                    }
                }
            }
        });
    }

    /**
     * Builds the request from the fields set by the click handler; every one of the twelve keys is
     * always present, with empty strings for address parts that GPS did not supply.
     */
    public void userregister() {

        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("email", emailid);
        data.put("phone", mobileno);
        data.put("password", password);
        data.put("gender", Gender);
        if (addressss != null && addressss != "")
            data.put("address", addressss);
        else
            data.put("address", "");
        if (cityname != null && cityname != "")
            data.put("city", cityname);
        else
            data.put("city", "");
        if (state != null && state != "")
            data.put("state", state);
        else
            data.put("state", "");
        if (countrys != null && countrys != "")
            data.put("country", countrys);
        else
            data.put("country", "");
        if (pincode != null && pincode != "")
            data.put("pincode", pincode);
        else
            data.put("pincode", "");
        // Platform marker and the ANDROID_ID token read in onCreate.
        data.put("device", "android");
        data.put("device Token", devicetoken);

        callAPI("Customer/addCustomer", data, APItype.USER_REGISTER);
    }

    @Override
    public void callAPI(String url, Map<String, String> data, APItype type) {
        showProgressDialog();
        // The APItype travels with the request so getAPIresponce can tell replies apart by it.
        new APIexecuter(this, this, url, data, type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        // The dialog is hidden before the type is examined, so it closes whatever the reply.
        hideProgessDialog();
        switch (type) {
            case USER_REGISTER:
                Gson gson = new Gson();
                try {
                    // Success is detected by the substring "successfully" in the raw body, not by
                    // parsing; any other body is parsed as a RegisterModel to read its error
                    // description.
                    if (result.contains("successfully")) {
                        showToast("Account Successfully created please login to continue");
                        Intent gotologin = new Intent(this, LoginActivity.class);
                        startActivity(gotologin);
                        finish();

                    } else {
                        reg_model = gson.fromJson(result, RegisterModel.class);
                        String description = reg_model.getError().getDescription();
                        showToast(description);
                    }
                } catch (Exception e) {
                    // Any failure while parsing, or a reply without an error object, is reported
                    // through onError with the exception message.
                    onError(e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key returns to LoginActivity, the same as the back button.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows the custom alertdialog layout with a teal ok label; touching outside does not close
     * it, only tapping ok does.
     */
    public void displayAlert() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View layout = factory.inflate(R.layout.alertdialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(layout);
        final AlertDialog alertcon = alert.create();
        alertcon.show();
        alertok = (TextView) layout.findViewById(R.id.ok);

        alertok.setTextColor(Color.parseColor("#009688"));
        alertcon.setCanceledOnTouchOutside(false);

        alertok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertcon.dismiss();

            }
        });
    }
}

/*
 * Runs the settings screen, which has three actions: show an about dialog, change the password,
 * and log out. Before changing the password or logging out, each click re-checks connectivity
 * through ConnectionCheck and shows displayAlert when offline. The password flow runs in order:
 * initiatecpwindow saves the typed text in oldpass and newpass, change_password builds the request
 * map from them, and callAPI runs APIexecuter with this activity as its callback. getAPIresponce
 * then reports the server status as a toast. The back icon and the system Back key both start
 * HomeActivity and finish this screen.
 */
package com.garreza.care.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.utils.ActionCallback;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.JsonParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingScreen extends BaseActivity {
    JsonParser parsing = new JsonParser(this);
    private Context context=this;
    Button chpass,abtus, logout,cancelp,submitp;
    TextView t1,alertok;
    EditText pass,npass;
    /**
     * Written by the submit handler and read later by change_password, so both must be set before
     * change_password runs.
     */
    String oldpass,newpass;
    String customerId;
    private static String cpurl = "http://api.example/spa/index.php/api/Customer/changePassword";
int cstatus;
    boolean isInternetPresent;
    ConnectionCheck ci;
    ImageView img_back;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_settingscreen);
    chpass = (Button) findViewById(R.id.cpass);
    abtus = (Button) findViewById(R.id.abtus);
    logout = (Button) findViewById(R.id.lout);
    img_back = (ImageView) findViewById(R.id.img_back);
    ci = new ConnectionCheck(getApplicationContext());
    // This is only the value at creation; each click handler re-checks because connectivity can
    // change while the screen is open.
    isInternetPresent = ci.isConnectingToInternet();
    abtus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initiateauwindow();
        }
    });
    img_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // finish() after starting HomeActivity keeps this screen out of the back stack.
            startActivity(new Intent(SettingScreen.this, HomeActivity.class));
            finish();
        }
    });
    logout.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            isInternetPresent = ci.isConnectingToInternet();
            if (!isInternetPresent) {
                displayAlert();
            } else {
                userlogout();
            }
        }
    });
    // getStringExtra returns null when the launching intent has no "customerId" extra.
    customerId = getIntent().getStringExtra("customerId");
       chpass.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            isInternetPresent = ci.isConnectingToInternet();
            if (!isInternetPresent) {
                displayAlert();
            } else {
                initiatecpwindow();
            }

        }
    });

}

    /**
     * Builds a fresh dialog from the changepassword layout on every call and rebinds the pass,
     * npass, cancelp and submitp fields to that dialog's views. An exception while inflating or
     * building is only printed, and no dialog is shown.
     */
    private void initiatecpwindow() {

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.changepassword, null);

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(layout);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();
            // With outside taps ignored, the dialog closes only through Cancel, a submit that
            // passes validation, or the Back key.
            alertDialog.setCanceledOnTouchOutside(false);
            pass = (EditText) layout.findViewById(R.id.oldpass);
            npass = (EditText) layout.findViewById(R.id.newpass);
            cancelp = (Button) layout.findViewById(R.id.cancel);
            submitp = (Button) layout.findViewById(R.id.submit);
            cancelp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.cancel();

                }
            });
            submitp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    oldpass = pass.getText().toString();
                    newpass = npass.getText().toString();

                    // Checks run in order, so a missing field produces one message. For example,
                    // old "" with new "abc" gives the current-password message, and old "abc" with
                    // new "" gives the new-password message. Input made only of spaces counts as
                    // filled.
                    if (oldpass.equalsIgnoreCase("") && newpass.equalsIgnoreCase("")) {
                        Toast.makeText(SettingScreen.this, "Enter all fields", Toast.LENGTH_LONG).show();
                    } else if (oldpass.equalsIgnoreCase("")) {
                        Toast.makeText(SettingScreen.this, "Email Current password", Toast.LENGTH_LONG).show();
                    } else if (newpass.equalsIgnoreCase("")) {
                        Toast.makeText(SettingScreen.this, "Enter new password", Toast.LENGTH_LONG).show();
                    } else if (!oldpass.equalsIgnoreCase("") && !newpass.equalsIgnoreCase("")) {
                        isInternetPresent = ci.isConnectingToInternet();
                        if (!isInternetPresent) {
                            displayAlert();
                            alertDialog.cancel();
                        } else {
                            // The dialog closes right after the request starts; the outcome
                            // arrives later through getAPIresponce. When offline, the alert is
                            // shown and the dialog closes, so the typed text is discarded.
                            change_password();
                            alertDialog.cancel();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the keys customer_id, old_password and new_password. The id comes from the stored
     * preference "customerId" (default ""), not from the intent extra read in onCreate.
     */
    private void change_password(){
        Map<String, String> data = new HashMap<>();
        data.put("customer_id",PreferenceConnector.readString(this,"customerId","" ));
        data.put("old_password", oldpass);
        data.put("new_password", newpass);

        callAPI("Customer/changePassword",data,APItype.USER_CHANGEPASSWORD);
    }

    /**
     * The progress dialog opened here stays until getAPIresponce, or the inherited onError or
     * onNetworkError, hides it.
     */
    @Override
    public void callAPI(String api, Map<String, String> data, APItype type) {
        showProgressDialog();
        new APIexecuter(this, this, api,data,type).execute();
    }

    /**
     * Only USER_CHANGEPASSWORD responses are acted on here; the progress dialog is hidden only
     * inside that case.
     */
    @Override
    public void getAPIresponce(String result, APItype type) {
        switch(type) {
            case USER_CHANGEPASSWORD:
                hideProgessDialog();
                try {


                   // optInt gives 0 when "status" is missing or not numeric. So {"status":1} shows
                   // success, while {"status":0} or {} shows the mismatch message. Text that is
                   // not JSON throws, and its message goes to onError.
                   if(new JSONObject(result).optInt("status") == 1){
                      showToast("Password Changed Successfully");
                   }else{
                       showToast("Password does not match");
                   }
                }
               catch (Exception e){
                    onError(e.getMessage());
                }
        }

    }

    /**
     * Shows the aboutus layout in a dialog that ignores outside taps; only the canabt button or
     * Back closes it.
     */
    private void initiateauwindow() {

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.aboutus, null);

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(layout);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);

            Button cancelabtus = (Button) layout.findViewById(R.id.canabt);

            cancelabtus.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {


                    alertDialog.cancel();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overrides BaseActivity.displayAlert with the same layout, but also recolors the OK text and
     * keeps it in the alertok field.
     */
    public void displayAlert() {

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.alertdialog, null);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(layout);
        final AlertDialog alertcon = alert.create();
        alertcon.show();
        alertok = (TextView) layout.findViewById(R.id.ok);
        alertok.setTextColor(Color.parseColor("#009688"));
        alertcon.setCanceledOnTouchOutside(false);
        alertok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                alertcon.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation with "OK" and "Cancel", and only the positive choice acts. NEW_TASK
     * with CLEAR_TASK empties the current task, so pressing Back on the login screen cannot return
     * here.
     */
    public void userlogout() {

        showDialog("Are you sure you want to logout?", new ActionCallback() {

            @Override
            public void onDismiss() {
            }

            @Override
            public void onClickPositive() {
                Intent gotologin = new Intent(SettingScreen.this,
                        LoginActivity.class);
                gotologin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(gotologin);
                finish();
            }

            @Override
            public void onClickNegative() {
            }
        }, "OK", "Cancel");
    }
    /**
     * Matches the back icon: the system Back key goes to HomeActivity instead of the previous
     * activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}

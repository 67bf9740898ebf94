/*
 * A login click checks connectivity, then validates the email's presence, the email's form and the
 * password's presence, in that order. It stops at the first failure and focuses that field. Only
 * when all three pass does userlogin post the form, and getAPIresponce decides success by whether
 * the reply holds customer_id. Every way out of this screen finishes it.
 */
package com.garreza.care.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.utils.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: signs a customer in with email and password, stores the customer's id under
 * "customerId" and opens HomeActivity. It also leads to registration and to the forgotten password.
 */
public class LoginActivity extends BaseActivity {
    EditText uemail, upass;
    Button login, signup, forgot;
    ConnectionCheck ci;
    boolean isInternetPresent;
    String emailid, password;
    String validmail = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        uemail = (EditText) findViewById(R.id.email);
        upass = (EditText) findViewById(R.id.pass);
        login = (Button) findViewById(R.id.login);
        signup = (Button) findViewById(R.id.signup);
        forgot = (Button) findViewById(R.id.forgot);
        ci = new ConnectionCheck(getApplicationContext());

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                finish();
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetPresent = ci.isConnectingToInternet();
                if (!isInternetPresent) {
                    onNetworkError();
                } else {
                    // The raw text is kept. Trimming is used only for the emptiness checks, so an
                    // email with surrounding spaces fails the pattern and gets the "valid" toast.
                    emailid = uemail.getText().toString();
                    password = upass.getText().toString();
                    // Text made only of whitespace counts as empty.
                    if (emailid.trim().length() <= 0) {
                        showToast("Please Enter Email ID");
                        uemail.requestFocus();
                    } else if (!emailid.matches(validmail)) {
                        showToast("Please Enter Valid Email ID");
                        uemail.requestFocus();
                    } else if (password.trim().length() <= 0) {
                        showToast("Please Enter Password");
                        upass.requestFocus();
                    } else {
                        // The password is sent exactly as typed, spaces included.
                        userlogin();
                    }
                }
            }
        });
    }

    private void userlogin() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("email", emailid);
        data.put("password", password);
        callAPI("Customer/customerLogin", data, APItype.USER_LOGIN);
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        // The dialog is hidden before the reply type is even looked at.
        hideProgessDialog();
        // Only USER_LOGIN replies are acted on here.
        switch (type) {
            case USER_LOGIN:
                try {
                    JSONObject json = new JSONObject(result);
                    // Success is decided by the key being present, not by any status field.
                    if (json.has("customer_id")) {
                        // HomeActivity and PaymentActivity read this stored id later.
                        PreferenceConnector.writeString(this, "customerId", json.getString("customer_id"));
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    } else {
                        // When error or description is missing, getJSONObject or getString throws
                        // JSONException, which goes to onError.
                        showToast(json.getJSONObject("error").getString("description"));
                    }
                } catch (JSONException e) {
                    onError(e.getMessage());
                }
                break;
        }
    }
}

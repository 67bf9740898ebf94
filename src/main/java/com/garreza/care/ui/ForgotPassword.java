/*
 * Collects an email address, checks it locally, and asks the server to send a temporary password.
 * The submit button and the keyboard's done, search or Enter action both follow one path. First a
 * connectivity check, then an empty check, then the pattern check, then forgotpass builds the
 * request and callAPI starts it with a progress dialog. getAPIresponce reads the reply's status
 * and either opens the login screen or reports an invalid address. The back arrow and the back key
 * both return to LoginActivity and finish.
 */
package com.garreza.care.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.utils.BaseActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPassword extends BaseActivity {
    EditText fpmail;
    Button submit;
    ImageButton backtologin;
    boolean isInternetPresent;
    ConnectionCheck ci;
    String username;
    String validmail = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
    Pattern check;
    Matcher match;
    TextView fpass, bactolog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forgotpassword);

        fpass = (TextView) findViewById(R.id.forgotpass);
        bactolog = (TextView) findViewById(R.id.bactolog);
        backtologin = (ImageButton) findViewById(R.id.blog);
        fpmail = (EditText) findViewById(R.id.mail);
        submit = (Button) findViewById(R.id.click);
        // This value is read before the user can type. The submit handler reads the field again
        // before using it.
        username = fpmail.getText().toString();
        ci = new ConnectionCheck(getApplicationContext());
        isInternetPresent = ci.isConnectingToInternet();

        fpmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning true for these actions stops the editor's default handling. Any other
                // action returns false and is left to the system.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        backtologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backtologin = new Intent(ForgotPassword.this, LoginActivity.class);
                startActivity(backtologin);
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap. When offline, the base network-error
                // handling runs and no validation is done.
                isInternetPresent = ci.isConnectingToInternet();
                if (!isInternetPresent) {
                    onNetworkError();
                } else {
                    username = fpmail.getText().toString();
                    check = Pattern.compile(validmail);
                    match = check.matcher(username);
                    // The empty test runs before the pattern, so a blank field gets its own
                    // message. Input made of spaces falls through to the pattern and fails it.
                    if (username.equalsIgnoreCase("")) {
                        showToast("Please Enter Email ID");
                        fpmail.requestFocus();
                    } else if (!match.find()) {
                        showToast("Enter Valid Email ID");
                        fpmail.requestFocus();
                    } else {
                        forgotpass();
                    }
                }
            }
        });

    }


    private void forgotpass() {
        Map<String, String> data = new HashMap<String, String>();
        // username holds the text that just passed validation in the submit handler.
        data.put("email_address",username);
        callAPI("Customer/customerForgotPassword", data, APItype.USER_FORGOTPASSWORD);
    }

    @Override
    public void callAPI(String baseUrl, Map<String, String> data, APItype type) {
        showProgressDialog();
        new APIexecuter(ForgotPassword.this, this, baseUrl, data, type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        // The dialog is hidden before the type is examined, so it closes for every reply type,
        // including ones this switch ignores.
        hideProgessDialog();

        switch (type) {

            case USER_FORGOTPASSWORD:
                // Text that is not valid JSON throws here and is reported through onError. A reply
                // without a status gives optInt's default of 0, so it shows the invalid-address
                // message.
                try {
                    // Success is decided by the parsed status field, 1 for a sent password.
                    if(new JSONObject(result).optInt("status") == 1){
                        Intent gotologin = new Intent(ForgotPassword.this,LoginActivity.class);
                        startActivity(gotologin);
                        showToast("Temporary password sent to your Email");
                    }else{
                        showToast("Invalid Email Address");
                    }

                }catch (Exception e){
                    onError(e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key matches the back arrow: it opens LoginActivity and closes this screen.
        Intent i1 = new Intent(this, LoginActivity.class);
        startActivity(i1);
        finish();
    }
}

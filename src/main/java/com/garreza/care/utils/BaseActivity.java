/*
 * Serves as the base activity that gives subclasses shared dialogs, toasts and the default API
 * callback path. onCreate prepares appData and jsonParser for subclasses. callAPI shows one shared
 * progress dialog and runs APIexecuter with this activity as the callback. getAPIresponce, onError
 * and onNetworkError each hide that dialog, and the last two then show a message dialog.
 * Subclasses override getAPIresponce to read results, and they can use showDialog with an
 * ActionCallback for confirmations.
 */
package com.garreza.care.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.care.API.APIcallbacks;
import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;

import java.util.Map;

public class BaseActivity extends Activity implements APIcallbacks{

    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 12;
    public static String CALL_PHONE;
    public AppDataPreference appData;
    /**
     * Read once, when the class loads, from the "care.image.base" system property.
     */
    public static String urlImageBase = System.getProperty("care.image.base", "");
    /**
     * Stored by setOnBackPress for subclasses to call.
     */
    public BackPressListener backPressListener;
    public JsonParser jsonParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are created here, so a subclass must call super.onCreate before it uses appData or
        // jsonParser.
        appData = new AppDataPreference(this);

        jsonParser = new JsonParser(this);
    }

    /**
     * method to print log*/
    public static void print(String s) {
        System.out.println(s);

    }

    /**
     * method to print log with tag*/
    public static void print(String tag, String s) {

        Log.d(tag, s);
    }

    public void showToast(String msg) {

        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        // Looks up the toast's standard message view so the text can be made white before the
        // toast shows.
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        v.setTextColor(Color.WHITE);

        toast.show();

    }

    /**
     * Shared by showProgressDialog and hideProgessDialog, so at most one progress dialog from this
     * field is visible at a time.
     */
    private ProgressDialog dialog;

    public void showProgressDialog() {
        // A second call while the dialog is visible creates nothing new, and then a single
        // hideProgessDialog closes it for both callers.
        if(dialog == null || !dialog.isShowing()){
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void hideProgessDialog() {
        // Does nothing if no dialog was ever shown or it is already dismissed.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }


    private Dialog pdialog;

    /**
     * The OK button has a null listener, so tapping it only closes the dialog.
     */
    public void showDialog(String msg) {

        AlertDialog.Builder popup = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        popup.setTitle("");
        popup.setMessage(msg);
        popup.setPositiveButton("OK", null);
        popup.show();
    }

    /**
     * An empty pName labels the positive button "OK", and an empty nName leaves out the negative
     * button. Both must be non-null because length() is called on them, while callback may be
     * null.
     */
    public void showDialog(String msg, final ActionCallback callback, String pName, String nName) {
        AlertDialog.Builder popup = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        popup.setTitle("");
        popup.setMessage(msg);
        popup.setPositiveButton(pName.length() == 0 ? "OK" : pName, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                if (callback != null) {
                    callback.onClickPositive();
                }
                // Dismissing fires the dismiss listener set below, so a tap calls onClickPositive
                // and then onDismiss; the negative button works the same way.
                arg0.dismiss();
            }
        });
        if (nName.length() > 0) {
            popup.setNegativeButton(nName, new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (callback != null) {
                        callback.onClickNegative();
                    }
                    arg0.dismiss();
                }
            });
        }

        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });

        popup.show();
    }

    @Override
    public void callAPI(String api, Map<String, String> data, APItype type) {
        showProgressDialog();
        new APIexecuter(this, this, api, data, type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        // The base handling only hides the progress dialog, and subclasses override this method to
        // read the result.
        hideProgessDialog();
    }

    @Override
    public void onError(String result) {
        hideProgessDialog();
        // The error text itself becomes the dialog message, shown with a single OK button.
        showDialog(result);
    }

    @Override
    public void onNetworkError() {
        hideProgessDialog();
        showDialog("Please check your internet connection.");
    }

    /**
     * Shows the no-connection dialog. It cannot be dismissed by touching outside, only by its OK
     * text.
     */
    public void displayAlert() {
        View layout = LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
        final android.app.AlertDialog alertcon = new android.app.AlertDialog.Builder(this).setView(layout).create();
        alertcon.show();
        alertcon.setCanceledOnTouchOutside(false);
        layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertcon.dismiss();
            }
        });
    }

    public void setOnBackPress(BackPressListener backPressListener){
        this.backPressListener = backPressListener;
    }
}

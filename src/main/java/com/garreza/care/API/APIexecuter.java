/*
 * Sends one Volley string request per instance to a base URL plus a relative path, and routes the
 * result back through an APIcallbacks listener. The constructor fixes the full URL, the parameter
 * map and the call type. execute then picks GET or POST from the type, attaches the map as form
 * parameters, and queues the request on the shared AppController queue. A success hands the raw
 * response text and its type to getAPIresponce, while failures are split into network problems and
 * other errors.
 */
package com.garreza.care.API;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garreza.care.utils.AppController;
import com.garreza.care.utils.BaseActivity;

import java.util.Map;

/**
 * Handles API method type, url and parameters
 */
public class APIexecuter {
    private final String url;
    private final Context context;
    private final Map<String, String> params;
    private final APItype type;
    /**
     * Instance field initializers run before the constructor body, so this is already set when url
     * is built; the system property, when present, replaces the default.
     */
    private final String baseurl=System.getProperty("care.api.base", "https://backend.example/UniSpa/v1/index.php/api/");
    private final APIcallbacks callbacks;
    
    private static final int MY_SOCKET_TIMEOUT_MS = 30000;


    public APIexecuter(APIcallbacks callbacks, Context context, String url,
                       Map<String, String> params, APItype type) {
        this.callbacks = callbacks;
        this.context = context;
        // The params map must not be null, because the loop below iterates it.
        this.url = baseurl+url;
        this.params = params;
        this.type = type;

        // Only parameter names are logged; values may hold passwords
        for (String key : params.keySet()) {
            System.out.println(key + " : ***");
        }
    }

    public void execute() {
    	int req=Request.Method.GET;
    	// Only these types use POST; the one remaining enum value, GET_HOME_LIST, falls back to
    	// GET.
    	if(type==APItype.USER_LOGIN || type==APItype.USER_FORGOTPASSWORD ||type==APItype.USER_REGISTER || type==APItype.GET_PRODUCT_LIST || type==APItype.GET_CATEGORY_LIST || type==APItype.GET_BOOKING_LIST || type==APItype.USER_PAYMENT || type==APItype.USER_APPOINTMENT || type==APItype.USER_CHANGEPASSWORD)
    		req=Request.Method.POST;
    	
        StringRequest strReq = new StringRequest(req,url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                BaseActivity.print(type + "-",response );
                callbacks.getAPIresponce(response, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity.print(type + "-", "Error: " + error.getMessage());

                if(error instanceof TimeoutError || error instanceof NoConnectionError){
                    callbacks.onNetworkError();
                } else if(error instanceof NetworkError) {
                    callbacks.onNetworkError();
                } else {
                    callbacks.onError(error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map only when it builds a POST or PUT body, so GET requests
                // send no parameters.
                return params;
            }
        };
        // A thirty-second timeout with zero retries, so a single timeout goes straight to
        // onNetworkError.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
           0,
           DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, context.getClass().getName());
    }
}

/*
 * onCreate wires the listeners and asks for the product list. The list comes back in
 * getAPIresponce, which stores it in items, builds the adapter from it and sets the cover flow's
 * effects. The click and selection listeners read items by position, so they rely on the adapter
 * having been built from that same list; before the reply there is no adapter, so no item can be
 * clicked. Every way out of this screen finishes it.
 */
package com.garreza.care.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.adapter.HomeCoverFlowAdapter;
import com.garreza.care.fancyFlow.FancyCoverFlow;
import com.garreza.care.models.HomeModule;
import com.garreza.care.utils.BaseActivity;

import java.util.HashMap;

/**
 * The hub after sign-in: the spa's products in a cover flow, a click opening the product's
 * treatments, and the ways to the booking history and the settings. Back leaves the app.
 */
public class HomeActivity extends BaseActivity {

    private FancyCoverFlow fancyCoverFlowHome;
    public HomeCoverFlowAdapter homeCoverFlowAdapter;
    TextView textViewProductTitle;
    Button history, settings;
    HomeModule items;
    ConnectionCheck ci;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is shown full screen, without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        fancyCoverFlowHome = (FancyCoverFlow) findViewById(R.id.fancyCoverFlowHome);
        textViewProductTitle = (TextView) findViewById(R.id.textViewProductTitle);
        history = (Button) findViewById(R.id.history);
        settings = (Button) findViewById(R.id.settings);
        // The application context serves only for the connectivity lookup.
        ci = new ConnectionCheck(getApplicationContext());

        fancyCoverFlowHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Offline, the screen shows BaseActivity's alert and stays open.
                if (!ci.isConnectingToInternet()) {
                    displayAlert();
                } else {
                    Intent i = new Intent(HomeActivity.this, ProductActivity.class);
                    // The product id goes to ProductActivity under "pid".
                    i.putExtra("pid", items.getResponse().get(pos).getProduct_id());
                    startActivity(i);
                    finish();
                }
            }
        });

        fancyCoverFlowHome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Gallery reports a selection once an adapter is set, so the title follows the
                // centred product.
                textViewProductTitle.setText(items.getResponse().get(pos).getProduct_name());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, BookingHistory.class));
                finish();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeActivity.this, SettingScreen.class);
                // The stored id, or "" when none is stored, goes to the settings screen.
                i.putExtra("customerId", PreferenceConnector.readString(HomeActivity.this, "customerId", ""));
                startActivity(i);
                finish();
            }
        });

        // This request needs no form fields, so an empty map is sent.
        callAPI("Customer/getProducts", new HashMap<String, String>(), APItype.GET_HOME_LIST);
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        switch (type) {
            case GET_HOME_LIST:
                hideProgessDialog();
                items = jsonParser.getHomeProductList(result);
                // With a null or empty list no adapter is set, so the cover flow stays blank and
                // only the toast appears.
                if (items != null && items.getResponse() != null && items.getResponse().size() > 0) {
                    homeCoverFlowAdapter = new HomeCoverFlowAdapter(this, items);
                    fancyCoverFlowHome.setAdapter(homeCoverFlowAdapter);
                    // At the edge an item is fully transparent, grey and shrunk to 0.3. An item
                    // halfway to the edge gets alpha 0.5, saturation 0.5 and scale 1 - 0.5 * 0.7 =
                    // 0.65.
                    fancyCoverFlowHome.setUnselectedAlpha(0.0f);
                    fancyCoverFlowHome.setUnselectedSaturation(0.0f);
                    fancyCoverFlowHome.setUnselectedScale(0.3f);
                    // A negative spacing makes neighbouring items overlap by 130 pixels.
                    fancyCoverFlowHome.setSpacing(-130);
                    // A rotation of 0 means items never turn; they only fade, grey and shrink.
                    fancyCoverFlowHome.setMaxRotation(0);
                    fancyCoverFlowHome.setScaleDownGravity(0.5f);
                    // Integer.MAX_VALUE makes the reach half the content width, so the full effect
                    // lands at the edge.
                    fancyCoverFlowHome.setActionDistance(Integer.MAX_VALUE);
                } else
                    showToast("No products to display");
                break;
            default:
                // Other reply types go to BaseActivity's handling.
                super.getAPIresponce(result, type);
                break;
        }
    }
}

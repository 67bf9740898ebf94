/*
 * Shows the categories of one product, identified by the "pid" string extra, in a cover-flow
 * carousel. onCreate binds the views and listeners, then getProducts sends the product id through
 * callAPI, which shows a progress dialog and starts an APIexecuter. getAPIresponce parses the
 * reply into items and only then attaches the adapter, so the carousel has no positions until data
 * exists. Selecting a position fills the title, duration and price labels from items, and clicking
 * one re-checks connectivity before opening CategoryActivity with that category id and the same
 * pid. Both the back arrow and the system back key lead to HomeActivity.
 */
package com.garreza.care.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.care.API.APIexecuter;
import com.garreza.care.API.APItype;
import com.garreza.care.R;
import com.garreza.care.adapter.ProductCoverFlowAdapter;
import com.garreza.care.fancyFlow.FancyCoverFlow;
import com.garreza.care.models.ProductModule;
import com.garreza.care.utils.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ProductActivity extends BaseActivity {

    private FancyCoverFlow fancyCoverFlowProduct;
    public ProductCoverFlowAdapter productCoverFlowAdapter;
    TextView textViewProductTitle, textViewProductTime, textViewProductPrice;
    ImageView img_back;
    /**
     * Parsed server reply, null until the GET_PRODUCT_LIST response arrives; the listeners index
     * into it by carousel position, which is valid because the adapter is built only from a
     * non-empty list.
     */
    ProductModule items;
    ConnectionCheck ci;
    boolean isInternetPresent;
    String productId;
    TextView ccon, alertok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_product);

        fancyCoverFlowProduct = (FancyCoverFlow) findViewById(R.id.fancyCoverFlowProduct);
        textViewProductTitle = (TextView) findViewById(R.id.textViewProductTitle);
        textViewProductTime = (TextView) findViewById(R.id.textViewProductTime);
        textViewProductPrice = (TextView) findViewById(R.id.textViewProductPrice);
        img_back = (ImageView) findViewById(R.id.img_back);
        textViewProductTitle.setSelected(true);
        ci = new ConnectionCheck(getApplicationContext());
        isInternetPresent = ci.isConnectingToInternet();

        // May be null when the extra is absent; the same value is sent in the request and
        // forwarded to CategoryActivity.
        productId = getIntent().getStringExtra("pid");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh HomeActivity and finishes this one instead of returning along the
                // back stack.
                Intent i = new Intent(ProductActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        fancyCoverFlowProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Log.e("fancyClick", "onItemclick " + pos);
                // Connectivity is read again at click time because the value taken in onCreate can
                // be stale.
                isInternetPresent = ci.isConnectingToInternet();
                if (isInternetPresent == false) {
                    displayAlert();
                } else {
                    Intent i = new Intent(ProductActivity.this, CategoryActivity.class);
                    // Position maps directly to the response list, e.g. a click on position 2
                    // forwards the category_id of the third entry.
                    i.putExtra("id", items.getResponse().get(pos).getCategory_id());
                    i.putExtra("pid", productId);
                    startActivity(i);
                }
            }
        });

        fancyCoverFlowProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Example: duration 60 and price 40 render as "60 Minutes Duration" and "$ 40".
                textViewProductTitle.setText(items.getResponse().get(pos).getCategory_name());
                textViewProductTime.setText(items.getResponse().get(pos).getDuration() + " Minutes Duration");
                textViewProductPrice.setText("$ " + items.getResponse().get(pos).getPrice());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sent last so that every listener is attached before any data can arrive.
        getProducts();
    }

    private void getProducts() {
        HashMap<String, String> data = new HashMap<>();
        data.put("product_id", productId);
        callAPI("Customer/getCategories", data, APItype.GET_PRODUCT_LIST);
    }

    @Override
    public void callAPI(String url, Map<String, String> data, APItype type) {
        showProgressDialog();
        new APIexecuter(this, this, url, data, type).execute();
    }

    @Override
    public void getAPIresponce(String result, APItype type) {
        switch (type) {
            case GET_PRODUCT_LIST:
                hideProgessDialog();
                items = jsonParser.getProductList(result);
                // An empty or unparseable reply only shows a toast; no adapter is set, so the
                // listeners never fire and items is never indexed.
                if (items != null && items.getResponse() != null && items.getResponse().size() > 0) {
                    productCoverFlowAdapter = new ProductCoverFlowAdapter(this, items);
                    fancyCoverFlowProduct.setAdapter(productCoverFlowAdapter);
                    // Unselected entries are fully transparent, desaturated and drawn at 30%
                    // scale, and the negative spacing of -130 pulls neighbours under the centred
                    // item.
                    fancyCoverFlowProduct.setUnselectedAlpha(0.0f);
                    fancyCoverFlowProduct.setUnselectedSaturation(0.0f);
                    fancyCoverFlowProduct.setUnselectedScale(0.3f);
                    fancyCoverFlowProduct.setSpacing(-130);
                    fancyCoverFlowProduct.setMaxRotation(0);
                    fancyCoverFlowProduct.setScaleDownGravity(0.5f);
                    fancyCoverFlowProduct.setActionDistance(Integer.MAX_VALUE);
                } else
                    showToast("No products to display");
                break;
            default:
                // Other response types fall through to BaseActivity's handling.
                super.getAPIresponce(result, type);
                break;
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the arrow's click handler so both paths behave the
        // same.
        img_back.performClick();
    }

    /**
     * Shows the custom alertdialog layout with a black message and a teal ok label; touching
     * outside does not close it, only tapping ok does. ccon and alertok are reassigned on each
     * call.
     */
    public void displayAlert() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View layout = factory.inflate(R.layout.alertdialog, null);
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
            public void onClick(View view) {
                alertcon.dismiss();
            }
        });
    }
}

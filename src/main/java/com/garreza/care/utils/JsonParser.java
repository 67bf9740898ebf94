/*
 * Turns JSON response strings into model objects with Gson. Each method creates its own Gson, maps
 * the whole string onto one model class, and returns it. If parsing throws, the stack trace is
 * printed and null is returned, so callers must check for null.
 */
package com.garreza.care.utils;

import android.content.Context;

import com.garreza.care.models.BookingModule;
import com.garreza.care.models.CategoryModule;
import com.garreza.care.models.HomeModule;
import com.garreza.care.models.ProductModule;
import com.google.gson.Gson;

/**
 * class used to parse json for all request*/
public class JsonParser {

    private final Context context;

    public JsonParser(Context context) {
        this.context = context;
    }

    public HomeModule getHomeProductList(String result) {
        Gson gson = new Gson();
        HomeModule items = null;
        // A string that does not match the HomeModule structure makes fromJson throw, and the
        // catch leaves items null; the other three methods follow the same pattern.
        try {
            items = gson.fromJson(result, HomeModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public ProductModule getProductList(String result) {
        Gson gson = new Gson();
        ProductModule items = null;
        try {
            items = gson.fromJson(result, ProductModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public CategoryModule getCategoryList(String result) {
        Gson gson = new Gson();
        CategoryModule items = null;
        try {
            items = gson.fromJson(result, CategoryModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public BookingModule getBookingList(String result) {
        Gson gson = new Gson();
        BookingModule items = null;
        try {
            items = gson.fromJson(result, BookingModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}

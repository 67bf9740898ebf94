/*
 * getIsGPSTrackingEnabled must run before the getters, because they only return what that call
 * stored and give null before it. It reads the GPS provider's last fix and falls back to the
 * network provider's. It never asks for location updates, so a device with no cached fix reports
 * none. Each getter ignores its Context argument.
 */
package com.garreza.care.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's address from LocationManager's last known location, through Geocoder.
 */
public class GpsTracker {

    private final LocationManager locationManager;
    final Geocoder geocoder;
    private Address address;

    public GpsTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * Whether a location is known; it is read anew on each call, as the permission may come later,
     * and its address is looked up once here for the getters.
     */
    public boolean getIsGPSTrackingEnabled() {
        Location location;
        try {
            // getLastKnownLocation throws SecurityException without location permission and
            // IllegalArgumentException for an unknown provider; both are caught below and leave no
            // location.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
        // Clearing first means a failed lookup never leaves an earlier address behind.
        address = null;
        if (location != null) {
            try {
                // Only one result is asked for, and the first one is kept.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
            } catch (IOException | IllegalArgumentException e) {
                address = null;
            }
        }
        // True only says that a location exists, so the getters can still return null after a
        // true.
        return location != null;
    }

    public String getCountryName(Context context) {
        return address == null ? null : address.getCountryName();
    }

    public String getLocality(Context context) {
        return address == null ? null : address.getLocality();
    }

    public String getAddressLine(Context context) {
        // Index 0 is the first address line.
        return address == null ? null : address.getAddressLine(0);
    }

    public String getPostalCode(Context context) {
        return address == null ? null : address.getPostalCode();
    }

    public String getAdminArea(Context context) {
        return address == null ? null : address.getAdminArea();
    }
}

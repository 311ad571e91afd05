/*
 * Wraps LocationManager with a single shared listener. register drops any earlier listener and
 * picks the best enabled coarse provider. It then hands the cached fix to the caller at once and
 * forwards updates until unregister is called. Geocoder look-ups go through getAddress, which
 * stores each result in the static address; getStreet likewise updates street. All state is
 * static, so every caller shares it.
 */
package com.galmera.dailynews.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Location updates and Geocoder look-ups; the last street and address found are kept for the
 * action report.
 */
public class LocationUtils {

    /**
     * Stays "-1" until getStreet first finds an address line; a failed look-up keeps the last
     * value.
     */
    public static String street = "-1";
    /**
     * Set by every successful getAddress; a failed look-up keeps the previous value.
     */
    public static Address address;

    /**
     * Both are kept so unregister can remove the listener that register installed.
     */
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    public interface OnLocationChangeListener {
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }

    /**
     * Starts updates from the best enabled provider; false without the location permission or
     * provider.
     */
    public static boolean register(Context context, long minTime, float minDistance, final OnLocationChangeListener listener) {
        // Either location permission is enough; only when both are missing does it return without
        // starting updates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Any earlier listener is stopped first, so only one is attached at a time.
        unregister();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // enabledOnly is true, so null means no enabled provider meets the coarse criteria.
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            return false;
        }
        try {
            // The cached fix goes to the listener synchronously, before updates begin, and only if
            // the provider has one.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.getLastKnownLocation(last);
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    listener.onStatusChanged(provider, status, extras);
                }

                // Provider enable and disable events are not forwarded to the caller.
                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }

    public static void unregister() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // locationManager is kept for reuse. Calling this twice is harmless, because the listener
        // is already null the second time.
        locationListener = null;
    }

    public static Address getAddress(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result. Geocoder throws IOException when no backend or network
            // is available, and IllegalArgumentException for out-of-range coordinates.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (list != null && list.size() > 0) {
                address = list.get(0);
                return address;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address a = getAddress(context, latitude, longitude);
        // Each helper runs a fresh Geocoder look-up, so calling several for one point repeats the
        // query.
        return a == null ? "unknown" : a.getCountryName();
    }

    public static String getLocality(Context context, double latitude, double longitude) {
        Address a = getAddress(context, latitude, longitude);
        return a == null ? "unknown" : a.getLocality();
    }

    public static String getStreet(Context context, double latitude, double longitude) {
        Address a = getAddress(context, latitude, longitude);
        // A negative max line index means the address has no lines.
        if (a == null || a.getMaxAddressLineIndex() < 0) {
            return "unknown";
        }
        street = a.getAddressLine(0);
        return street;
    }

    /**
     * The device's first non-loopback IPv4 address, or "".
     */
    public static String getIp(Context context) {
        try {
            // A null enumeration means there are no interfaces; interfaces are then fetched again
            // for the loop.
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped, and the first match in enumeration
                    // order wins.
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }
}

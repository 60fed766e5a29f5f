/*
 * Stand-in for the maker's location helper: the device's last known location, as the system's
 * location service has it (GPS first, then network, then passive); null when it has none or the
 * app may not read it.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fenvolin.Globals;

public class GpsManager {

    public static LastKnownLocation getLastKnownLocation() {
        LocationManager manager = (LocationManager) Globals.getApplication().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    LastKnownLocation last = new LastKnownLocation();
                    last.latitude = location.getLatitude();
                    last.longitude = location.getLongitude();
                    return last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        return null;
    }

    public static class LastKnownLocation {
        public Double latitude;
        public Double longitude;
    }
}

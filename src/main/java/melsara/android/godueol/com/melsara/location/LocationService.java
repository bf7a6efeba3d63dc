/*
 * Finds a device location for the caller that constructs it with a Context, starting from fixed
 * default coordinates and replacing them once location permission is granted. The constructor
 * starts a fine and coarse location permission check. On grant, the listener calls getLocation; on
 * denial, it shows a toast listing the denied permissions. getLocation reads the last known GPS
 * fix, then the network fix if GPS is off or had none, then the most accurate last known fix of
 * any enabled provider. lastLocation is the shared state that these paths and onLocationChanged
 * overwrite.
 */
package melsara.android.godueol.com.melsara.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class LocationService extends Service implements LocationListener {

    Context context;

    /**
     * Refreshed on every getLocation call that passes the permission check; they decide which
     * provider's last known fix is read.
     */
    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    Location lastLocation;
    /**
     * Copied only from a last known GPS or network fix in getLocation; the default location, the
     * fallback search and onLocationChanged leave them unchanged.
     */
    double latitude, longitude;

    protected LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context;
        // Set before the permission check so lastLocation holds a fix while permission is pending
        // or denied, until getLocation overwrites it.
        setDefaultLocation();
        TedPermission.with(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();

        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
    }

    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            lastLocation = getLocation();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Returns the last known fix with the smallest accuracy radius among enabled providers, or
     * null when both permissions are missing or no provider has a fix. Example: gps at 50 m and
     * network at 20 m gives the network fix; on a tie the provider listed first is kept.
     */
    private Location getBestLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);

            if (l != null) {
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    // The last location is more accurate.
                    bestLocation = l;
                }
            }
        }
        return bestLocation;
    }
    private void setDefaultLocation() {
        // The provider string is only a label; this fix carries no accuracy and no time.
        lastLocation = new Location("Default");
        lastLocation.setLatitude(37.56);
        lastLocation.setLongitude(126.97);
    }

    public Location getLocation() {
        // Without either permission the stored location comes back unchanged, which is the default
        // fix unless an earlier call replaced it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return lastLocation;
        }
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_LOW);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setCostAllowed(true);

            // With enabledOnly true only an enabled provider can be chosen, and both registrations
            // below use it, whichever provider flag let them run.
            String provider = this.locationManager.getBestProvider(criteria, true);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, lastLocation keeps its previous value.
            if (!gpsEnabled && !networkEnabled) {
            } else {
                if (gpsEnabled) {
                    // Updates go to the criteria's provider, not GPS specifically, at most every
                    // 60000 ms and 1000 m. onLocationChanged unregisters after the first fix.
                    // onDestroy unregisters when none came.
                    this.locationManager.requestLocationUpdates(provider, 60000, 1000, this);
                    if (locationManager != null) {
                        // Assigns even a null result, so a GPS provider with no cached fix drops
                        // the earlier value and lets the network branch run.
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // Example: GPS on with no cached fix leaves lastLocation null, so the network fix
                // is tried; GPS off with network on reaches here directly.
                if (networkEnabled && (!gpsEnabled || lastLocation == null)) {
                    this.locationManager.requestLocationUpdates(provider,
                            60000,
                            1000, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception from the provider calls is printed, and the method still goes on to the
            // fallback below.
            e.printStackTrace();
        }

        // The fallback can itself return null, so callers may receive null when no provider has
        // any fix.
        if (lastLocation == null) {
            lastLocation = getBestLastKnownLocation();
        }

        return lastLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind to this service.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored for the next read of lastLocation; latitude and longitude are not updated here.
        lastLocation = location;
        if (locationManager != null) {
            locationManager.removeUpdates(LocationService.this);
        }
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}

/*
 * Takes the newest last-known fix from the network and GPS providers on a pool thread. It
 * reverse-geocodes that fix to a city with a Chinese-locale Geocoder, caches the city in
 * AppSettings and posts the result to every registered listener on the main thread. Each
 * registration starts a fresh locate, so a listener added later still hears a result. Nothing is
 * delivered when there is no fix or no city, or when the permission check or the geocoder call
 * fails.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds where the phone is (last known network / GPS position, needs the location permission),
 * looks up its city with the Geocoder on a pool thread and tells the registered listeners on the
 * main thread; the city is also cached in AppSettings.
 */
public class LocationHelper {

    public final Context context;
    /**
     * Copy-on-write, so the main-thread loop can iterate while listeners are added or removed from
     * other threads.
     */
    public final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    public final Handler main = new Handler(Looper.getMainLooper());

    public LocationHelper(Context context) {
        // Keeps the application context when there is one, so holding this helper does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        // Duplicate registrations are ignored, but locate still runs for them.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        locate();
    }

    public void unregisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("MissingPermission")
    public void locate() {
        ThreadPoolHelper.getInstance().execute(() -> {
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location last = null;
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    Location l = manager.getLastKnownLocation(provider);
                    // Keeps the newer of the two fixes by timestamp; e.g. network at time 1000 and
                    // GPS at 2000 gives the GPS fix.
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
                if (last == null) {
                    return;
                }
                final BDLocation location = new BDLocation();
                location.setLatitude(last.getLatitude());
                location.setLongitude(last.getLongitude());
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.setCity(a.getLocality());
                    location.setProvince(a.getAdminArea());
                    location.setAddrStr(a.getAddressLine(0));
                }
                // Without a city the fix is dropped, so listeners can rely on getCity being
                // non-null.
                if (location.getCity() == null) {
                    return;
                }
                AppSettings.setCachedCity(location.getCity());
                main.post(() -> {
                    for (BDLocationListener l : listeners) {
                        l.onReceiveLocation(location);
                    }
                });
            } catch (SecurityException | java.io.IOException e) {
                // A missing permission or a geocoder I/O failure ends the attempt here with no
                // listener call.
                e.printStackTrace();
            }
        });
    }
}

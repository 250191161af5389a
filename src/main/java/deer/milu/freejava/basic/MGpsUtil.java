package deer.milu.freejava.basic;

/**
 * Distances between GPS positions.
 */
public class MGpsUtil {

    public static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Distance in km from a position given as text ("lat,lon"; ';', '|' or a space also separate
     * the two numbers, and "lon,lat" is recognised by a first value beyond ±90) to lat/lon.
     *
     * @throws NumberFormatException when the text does not hold two numbers
     */
    public static double distanceFromGps(String position, double lat, double lon) {
        String[] parts = position.trim().split("[,;| ]+");
        if (parts.length < 2) {
            throw new NumberFormatException("bad gps: " + position);
        }
        double first = Double.parseDouble(parts[0]);
        double second = Double.parseDouble(parts[1]);
        double fromLat = first;
        double fromLon = second;
        if (Math.abs(first) > 90) {
            fromLat = second;
            fromLon = first;
        }
        return distance(fromLat, fromLon, lat, lon);
    }

    /** Great-circle distance in km (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

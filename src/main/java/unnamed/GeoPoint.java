/*
 * Holds a parsed location and renders it in two forms: a geo: URI and a human-readable line.
 * Altitude is written only when it is above 0, so a 0 or negative altitude is omitted. Parameters
 * are written only when they are non-null.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * A geographic location: latitude, longitude, optional altitude and optional parameters.
 */
public final class GeoPoint extends ParsedResult {
    
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final String parameters;
    
    public GeoPoint(double latitude, double longitude, double altitude, String parameters) {
        super(ParsedResultType.GEO);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.parameters = parameters;
    }
    
    /** Builds a {@code geo:} URI from this point. */
    public String toUriString() {
        StringBuilder result = new StringBuilder();
        result.append("geo:");
        result.append(latitude);
        result.append(',');
        result.append(longitude);
        // Example: latitude 1.5, longitude 2.0, altitude 10.0 and parameters "q=x" give
        // "geo:1.5,2.0,10.0?q=x"; with altitude 0 and null parameters the result is "geo:1.5,2.0".
        if (altitude > 0.0) {
            result.append(',');
            result.append(altitude);
        }
        if (parameters != null) {
            result.append('?');
            result.append(parameters);
        }
        return result.toString();
    }
    
    @Override
    public String getDisplayResult() {
        StringBuilder result = new StringBuilder(20);
        result.append(latitude);
        result.append(", ");
        result.append(longitude);
        // With the same values the display line is "1.5, 2.0, 10.0m (q=x)".
        if (altitude > 0.0) {
            result.append(", ");
            result.append(altitude);
            result.append('m');
        }
        if (parameters != null) {
            result.append(" (");
            result.append(parameters);
            result.append(')');
        }
        return result.toString();
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public double getAltitude() {
        return altitude;
    }
    
    public String getParameters() {
        return parameters;
    }
    
}

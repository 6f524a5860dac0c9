package stubs.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's geocoding service behind android.location.Geocoder, as a Robolectric
 * shadow for every Geocoder (Robolectric's own answers only on the instance it was set up on).
 * Reverse geocoding looks the position up in a small gazetteer of street addresses and answers
 * with those within 2 km, nearest first; a position outside it has no address.
 */
@Implements(Geocoder.class)
public class ShadowStandInGeocoder {

    /** Street, town, latitude, longitude. */
    private static final String[][] GAZETTEER = {
            {"12 Library Lane", "Riverton", "51.5072", "-0.1276"},
            {"1 Station Square", "Riverton", "51.5310", "-0.1240"},
            {"Park Road", "Riverton", "51.4990", "-0.1600"},
            {"8 Quay Street", "Port Ellis", "50.7190", "-1.8800"},
            {"40 Hill Road", "Port Ellis", "50.7260", "-1.8650"},
    };

    private static final double EARTH_RADIUS_METERS = 6371000;
    private static final double REACH_METERS = 2000;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        List<String[]> near = new ArrayList<>();
        for (String[] place : GAZETTEER) {
            if (distance(latitude, longitude, place) <= REACH_METERS) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> distance(latitude, longitude, place)));
        List<Address> addresses = new ArrayList<>();
        for (String[] place : near.subList(0, Math.min(maxResults, near.size()))) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, place[0]);
            address.setAddressLine(1, place[1]);
            addresses.add(address);
        }
        return addresses;
    }

    private static double distance(double latitude, double longitude, String[] place) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(Double.parseDouble(place[2]));
        double dLng = Math.toRadians(Double.parseDouble(place[3]) - longitude);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}

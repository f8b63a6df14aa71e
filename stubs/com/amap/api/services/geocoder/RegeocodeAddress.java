// Stand-in for the AMap geocoding search (not served): the address found for a point. Both values
// are null when no place lies within the request's radius.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String neighborhood;

    RegeocodeAddress(String formatAddress, String neighborhood) {
        this.formatAddress = formatAddress;
        this.neighborhood = neighborhood;
    }

    /** The full street address. */
    public String getFormatAddress() {
        return formatAddress;
    }

    /** The name of the residential area (小区) or building. */
    public String getNeighborhood() {
        return neighborhood;
    }
}

// Stand-in for the AMap geocoding search (not served): the answer to an address-to-point request.
// Nothing asks for one, so none is ever made; the type exists for the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    GeocodeResult() {
    }
}

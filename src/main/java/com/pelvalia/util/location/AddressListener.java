package com.pelvalia.util.location;

import android.location.Address;

/**
 * Notifies of receiving new Address object.
 *
 * @see {@link ReverseGeocoder}
 */
public interface AddressListener {
    /**
     * Notifies of receiving new Address object.
     * @param address
     */
    void onAddressFound(Address address);
}

/*
 * Runs one reverse-geocode lookup for a stored location off the main thread and writes the result
 * into the owning ReverseGeocoder. NamedAsyncTask's doInBackground calls runInBackground, which
 * lowers the thread priority and calls owner.reverseGeocode. onPostExecute then hands the Address
 * to onAddressResolved, which updates lastAddress and the country fields, notifies every
 * AddressListener and clears pendingTask. A null result changes none of this.
 */
package com.pelvalia.util.location;

import android.location.Address;
import android.location.Location;

import com.pelvalia.util.NamedAsyncTask;

import java.util.HashSet;

/**
 * Resolves the address of a location in the background and notifies the
 * listeners of the owning {@link ReverseGeocoder}.
 */
class ReverseGeocodeTask extends NamedAsyncTask {
  
  final ReverseGeocoder owner;
  /**
   * Holds the country code last applied by this task. It starts as null, so the first non-null
   * address always refreshes the owner's country fields.
   */
  private Object resolvedCountry;
  private final Location location;
  
  public ReverseGeocodeTask(ReverseGeocoder innerGeocoder, Location location) {
    super();
    owner = innerGeocoder;
    this.location = location;
  }
  
  protected Address geocodeInBackground(Void... params) {
        // This Android thread priority applies after NamedAsyncTask has set the Java priority, and
        // it lowers the thread further.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        return owner.reverseGeocode(location);
  }
  
  @Override
  protected String getThreadName() {
    return ReverseGeocodeTask.class.getSimpleName();
  }

  @Override
  protected Object runInBackground(Object[] params)
  {
    // The cast holds because ReverseGeocoder starts the task with a Void array.
    return geocodeInBackground( (Void[])params );
  }
  
  protected void onAddressResolved(Address address) {
    super.onPostExecute(address);
    if (address != null) {
        owner.lastAddress = address;
        final String newCountryCode = owner.lastAddress.getCountryCode();
        // Country fields change only when the code differs from the one this task last applied.
        // The SIM country, once found, keeps precedence for countryCode.
        if (resolvedCountry == null || !resolvedCountry.equals(newCountryCode)) {
          resolvedCountry = newCountryCode;
          // only use the geocoded country when the SIM gave none
          if (!owner.simCountryFound)
              owner.countryCode = newCountryCode;
          owner.countryName = owner.lastAddress.getCountryName();
        }
        // Fills in a missing country name even when the code did not change.
        if (owner.countryName == null)
          owner.countryName = owner.lastAddress.getCountryName();

        // Listeners are called while holding the set's lock, the same lock that addListener takes.
        synchronized(owner.listeners) {
          for (AddressListener dude : (HashSet<AddressListener>) owner.listeners)
            dude.onAddressFound(address);
        }
        
        // Locks on the owner, as updateLocation does, so clearing cannot interleave with that
        // method replacing pendingTask.
        synchronized(owner) {
          owner.pendingTask = null;
        }
    }
  }
  
  @Override
  protected void onPostExecute(Object result) {
    onAddressResolved((Address)result);
  }


};

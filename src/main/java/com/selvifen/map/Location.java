package com.selvifen.map;

import com.selvifen.map.location.LocationService;

/**
 * The last located position under a short name: Location.currentCity and the other statics are
 * LocationService's own fields, kept up to date by the location service. Never instantiated.
 */
public abstract class Location extends LocationService {
}

/*
 * Adapts the geocoder thread to a map search. The query is always looked up by name with up to
 * five results, and if the query itself reads as "lat, lng" that point is placed first in the
 * list. Results become GeoLocation values with LatLng coordinates and go to onResultsReady unless
 * the thread has been interrupted.
 */
package geocode

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.exif.GeoLocation
import com.google.android.gms.maps.model.LatLng

abstract class MapSearchHandler(context: Context, override val location: String) :
    LocationGeocoder(context) {

    companion object {
        private val tag = MapSearchHandler::class.java.simpleName
    }

    abstract fun onResultsReady(list: List<@JvmSuppressWildcards GeoLocation>)

    override fun isSearchByName() = true

    override val maxResults: Int
        get() = 5

    /**
     * These stay null unless init parsed the query. The base class only reads latitude and
     * longitude for reverse lookups, which isSearchByName rules out.
     */
    private var latitudeValue: Double? = null
    private var longitudeValue: Double? = null
    override val latitude: Double
        get() = latitudeValue!!
    override val longitude: Double
        get() = longitudeValue!!

    init {
        Log.d(tag, "MapSearchHandler")
        try {
            // "48.85, 2.35" splits into two parts and parses to 48.85 and 2.35. "Paris" gives one
            // part and leaves both values null. In "1.0, x" the first value is set before the
            // second throws, which is why both are checked later.
            val cs = location.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (cs.size == 2) {
                latitudeValue = cs[0].trim().toDouble()
                longitudeValue = cs[1].trim().toDouble()
                Log.d(tag, "Parsed location: $latitudeValue,$longitudeValue")
            }
        }
        // Not Lat, Lng string
        catch (e: Exception) {
            Log.d(tag, "The inputted location is not latlng string")
        }
    }

    override fun hasLocation(): Boolean {

        return !TextUtils.isEmpty(location)
    }

    override fun publishResults(list: List<GeocodeLocation>?) {
        val result = arrayListOf<GeoLocation>()
        // Both values must be parsed before the query itself is added as a result.
        if (latitudeValue != null && longitudeValue != null) {
            try {
                val latLng = LatLng(latitude, longitude)
                result.add(GeoLocation(location, latLng))
            } catch (_: Exception) { }
        }
        list?.let {
            for (item in it) {
                val latLng = LatLng(item.latitude, item.longitude)
                result.add(GeoLocation(item.geoLocation, latLng))
            }
        }

        // isInterrupted reads this thread's flag without clearing it. A null or empty lookup still
        // yields a list, possibly empty, rather than null.
        if (!this.isInterrupted) onResultsReady(result)
    }
}

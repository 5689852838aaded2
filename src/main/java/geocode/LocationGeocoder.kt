/*
 * Runs one geocoding lookup that either turns a place name into coordinates or turns coordinates
 * into place names. run checks hasLocation and isSearchByName, then asks the Android system
 * geocoder first. When that step yields null, because there is no geocoder, a call threw, or the
 * listener reported an error, the same request goes to a web service whose base URL comes from a
 * string resource. Both paths reduce results to GeocodeLocation values and hand them to
 * publishResults, and the callbacks check Thread.interrupted() before publishing. Subclasses
 * supply the query, the coordinates, the result limit and the publishing step.
 */
package geocode

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.min
import net.garnovan.android.photoexifeditor.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a Thread lets a caller start() it so the blocking geocoder and network reads happen off
 * the calling thread.
 */
abstract class LocationGeocoder(private val context: Context) : Thread() {

    companion object {}

    abstract val location: String

    abstract fun hasLocation(): Boolean

    abstract fun isSearchByName(): Boolean

    /**
     * When hasLocation is false nothing is published at all, so publishResults is never called for
     * that run.
     */
    override fun run() {
        if (hasLocation()) {
            if (isSearchByName()) {
                searchGeocodeCurrent()
            } else {
                reverseGeocodeCurrent()
            }
        } else {
            Log.d("RevGeocoder", "Photo is null or doesn't have location tag!")
        }
    }

    abstract val maxResults: Int

    abstract val latitude: Double

    abstract val longitude: Double

    /**
     * A null list gives an empty result. Each label is built as "subThoroughfare thoroughfare, "
     * or else "featureName, ", then subAdminArea, subLocality, locality and adminArea, each
     * followed by ", ". For example "12", "Main St", locality "Springfield" and adminArea "IL"
     * give "12 Main St, Springfield, IL".
     */
    private fun toGeocodeLocations(addresses: List<Address>?): List<GeocodeLocation> {
        val addrs = ArrayList<Address>()
        addresses?.let {
            addrs.addAll(it)
        }
        val locations = ArrayList<GeocodeLocation>(addrs.size)
        for (i in addrs.indices) {
            val address = addrs[i]
            val sb = StringBuilder()
            // The elvis branch runs only when thoroughfare is null, because this block ends with
            // an append that returns the non-null builder; a subThoroughfare without a
            // thoroughfare is dropped.
            address.thoroughfare?.run {
                address.subThoroughfare?.run {
                    sb.append(this)
                    sb.append(" ")
                }
                sb.append(address.thoroughfare)
                sb.append(", ")
            } ?: run {
                address.featureName?.run {
                    sb.append(this)
                    sb.append(", ")
                }
            }
            address.subAdminArea?.run {
                sb.append(this)
                sb.append(", ")
            }
            address.subLocality?.run {
                sb.append(this)
                sb.append(", ")
            }
            address.locality?.run {
                sb.append(this)
                sb.append(", ")
            }
            address.adminArea?.run {
                sb.append(this)
                sb.append(", ")
            }
            // Every appended part ends with ", ", so removing the last two characters strips
            // exactly the trailing separator; an address with none of these fields keeps an empty
            // label.
            if (sb.isNotEmpty()) {
                sb.delete(sb.length - 2, sb.length)
            }
            locations.add(GeocodeLocation(address.latitude, address.longitude, sb.toString()))
        }
        return locations
    }

    abstract fun publishResults(list: List<GeocodeLocation>?)

    /**
     * The body is read whole, with its lines joined without separators. A single JSON object is
     * tried first, as the reverse endpoint returns. A JSONException switches to reading a JSON
     * array. An object lacking the needed keys, or any other exception, ends in callback(null)
     * after the reader is closed.
     */
    private fun fetchAddresses(url: String, callback: (List<GeocodeLocation>?) -> Unit) {
        var `in`: BufferedReader? = null
        try {
            val connection = URL(url).openConnection()
            val stream = BufferedInputStream(connection.getInputStream())

            `in` = BufferedReader(
                InputStreamReader(
                    stream
                )
            )
            val sb = StringBuilder()
            var line: String?
            while (`in`.readLine().also { line = it } != null) {
                sb.append(line)
            }
            stream.close()
            val location = sb.toString()
            Log.d("RevGeocoder", location)
            try {
                val json = JSONObject(location)
                val loc = parseAddress(json)
                if (loc != null) {
                    callback.invoke(listOf(loc))
                    return
                }
            } catch (e: JSONException) {
                val jsonArray = JSONArray(location)
                val arr: MutableList<GeocodeLocation> = ArrayList()
                // With 8 array entries and maxResults 5, only the first 5 are parsed. Entries
                // rejected by parseAddress are skipped, and an empty array gives an empty list
                // rather than null.
                val size = min(jsonArray.length(), maxResults)
                for (i in 0..<size) {
                    val json = jsonArray.getJSONObject(i)
                    val loc = parseAddress(json)
                    if (loc != null) {
                        arr.add(loc)
                    }
                }
                callback.invoke(arr)
                return
            }
        } catch (e: Exception) {
            // Any failure ends in the null result below
        } finally {
            try {
                `in`?.close()
            } catch (e: Exception) {
                Log.e("RevGeocoder", e.message ?: "")
            }
        }
        callback.invoke(null)
    }

    /**
     * Locale.US keeps a decimal point in the query whatever the device locale, and %f prints six
     * decimals, so 48.8584 becomes "48.858400".
     */
    private fun reverseGeocodeHttp(
        latitude: Double,
        longitude: Double,
        callback: (List<GeocodeLocation>?) -> Unit
    ) {
        fetchAddresses(
            String.format(
                Locale.US,
                context.getString(R.string.geocode_base_url) + "/reverse?lat=%f&lon=%f",
                latitude,
                longitude
            ), callback
        )
    }

    /**
     * The query is URL-encoded as UTF-8 so spaces and separators survive, e.g. "Main St" becomes
     * "Main+St".
     */
    private fun searchGeocodeHttp(location: String, callback: (List<GeocodeLocation>?) -> Unit) {
        fetchAddresses(
            String.format(
                Locale.US,
                context.getString(R.string.geocode_base_url) + "/search?q=%s",
                URLEncoder.encode(location, "UTF-8")
            ), callback
        )
    }

    // From API 33 the system geocoder answers through this listener: its addresses, or null on an
    // error so that the caller falls back to the web service.
    private fun geocodeListener(callback: (List<GeocodeLocation>?) -> Unit) =
        object : Geocoder.GeocodeListener {
            override fun onGeocode(addresses: MutableList<Address>) {
                callback.invoke(toGeocodeLocations(addresses))
            }

            override fun onError(errorMessage: String?) {
                callback.invoke(null)
            }
        }

    /**
     * Below API 33 the lookup blocks this thread and returns directly; from API 33 the result
     * arrives through the listener. A null address list from the blocking call becomes an empty
     * list, not null, so it is published as is and does not trigger the web fallback.
     */
    private fun reverseGeocodeSystem(
        latitude: Double,
        longitude: Double,
        callback: (List<GeocodeLocation>?) -> Unit
    ) {
        if (Geocoder.isPresent()) {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    val addresses = geocoder.getFromLocation(latitude, longitude, maxResults)
                    callback.invoke(toGeocodeLocations(addresses))
                } else {
                    geocoder.getFromLocation(
                        latitude,
                        longitude,
                        maxResults,
                        geocodeListener(callback)
                    )
                }
            } catch (e: Exception) {
                callback.invoke(null)
            }
        } else {
            callback.invoke(null)
        }
    }

    /**
     * This mirrors reverseGeocodeSystem but looks up by name. An exception or an absent geocoder
     * reports null so that the caller falls back to the web service.
     */
    private fun searchGeocodeSystem(
        location: String,
        callback: (List<GeocodeLocation>?) -> Unit
    ) {
        if (Geocoder.isPresent()) {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    val addresses = geocoder.getFromLocationName(location, maxResults)
                    callback.invoke(toGeocodeLocations(addresses))
                } else {
                    geocoder.getFromLocationName(
                        location,
                        maxResults,
                        geocodeListener(callback)
                    )
                }
            } catch (e: Exception) {
                callback.invoke(null)
            }
        } else {
            callback.invoke(null)
        }
    }

    /**
     * Thread.interrupted() also clears the interrupt flag, so the nested check in the fallback
     * only sees an interrupt that arrived after the first check.
     */
    private fun reverseGeocodeCurrent() {
        reverseGeocodeSystem(latitude, longitude) { list ->
            if (!Thread.interrupted()) {
                if (list == null) {
                    // System geocoder gave nothing, fall back to the web service
                    reverseGeocodeHttp(latitude, longitude) { results ->
                        if (!Thread.interrupted()) {
                            publishResults(results)
                        }
                    }
                } else {
                    publishResults(list)
                }
            }
        }
    }

    /**
     * This follows the same system-first, web-fallback order as reverseGeocodeCurrent, using the
     * location query string.
     */
    private fun searchGeocodeCurrent() {
        searchGeocodeSystem(location) { list ->
            if (!Thread.interrupted()) {
                if (list == null) {
                    // System geocoder gave nothing, fall back to the web service
                    searchGeocodeHttp(location) { results ->
                        if (!Thread.interrupted()) {
                            publishResults(results)
                        }
                    }
                } else {
                    publishResults(list)
                }
            }
        }
    }

    /**
     * All three keys must be present. lat and lon are read as strings and parsed, so a non-numeric
     * value throws here and the entry is rejected as null. For example
     * {"lat":"51.5","lon":"-0.12","display_name":"London"} gives (51.5, -0.12, "London").
     */
    private fun parseAddress(json: JSONObject): GeocodeLocation? {
        try {
            if (json.has("display_name") && json.has("lat") && json.has("lon")) {
                val latitude = json.getString("lat").toDouble()
                val longitude = json.getString("lon").toDouble()
                val name = json.optString("display_name", "")
                Log.d("RevGeocoder", name)
                return GeocodeLocation(latitude, longitude, name)
            }
        } catch (e: Exception) {
        }
        return null

    }

    /**
     * Value type for one geocoding hit: coordinates plus a display label.
     */
    class GeocodeLocation(
        val latitude: Double,
        val longitude: Double,
        val geoLocation: String
    ) {
        /**
         * Double.compareTo makes NaN equal to NaN and 0.0 differ from -0.0, which matches how the
         * Double hash codes below behave.
         */
        public override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is GeocodeLocation) return false

            if (latitude.compareTo(o.latitude) != 0) return false
            if (longitude.compareTo(o.longitude) != 0) return false
            if (geoLocation != o.geoLocation) return false

            return true
        }

        /**
         * Combines the three field hashes with the usual multiplier of 31, so equal instances
         * always hash alike.
         */
        override fun hashCode(): Int {
            var result = latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            result = 31 * result + geoLocation.hashCode()
            return result
        }

        override fun toString(): String {

            return "GeocodeLocation(lat=$latitude, lng=$longitude, geoLocation=$geoLocation)"
        }
    }
}

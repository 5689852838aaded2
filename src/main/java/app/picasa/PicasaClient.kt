/*
 * Wraps a Retrofit album service on an OkHttp client whose interceptor adds alt=json plus Bearer
 * and Gdata-version headers to body-less requests that carry no Authorization header. The service
 * is built in init and rebuilt by updateAccessToken. albums and getAlbumEntries return Observables
 * that subscribe on the io scheduler, so callers choose the thread they observe on.
 */
package app.picasa

import geocode.AlbumApi
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import photoapi.AlbumResponse
import photoapi.BaseEntry
import photoapi.FeedResponse
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PicasaClient(private val baseUrl: String) {
    /**
     * Read by addAuthorization each time a request is sent, so a new value applies to the next
     * request.
     */
    var accessToken = ""
        private set
    /**
     * Assigned in init before any public member can run, and replaced each time the token changes.
     */
    private lateinit var picasaService: AlbumApi

    private fun initService() {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor { chain -> addAuthorization(chain) }
            .build()
        picasaService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(AlbumApi::class.java)
    }

    // Adds the JSON format parameter and auth headers unless the request has a body or its own Authorization header.
    private fun addAuthorization(chain: Interceptor.Chain): Response {
        val original = chain.request()
        if (original.body == null && original.header("Authorization") == null) {
            val request = original.newBuilder()
                .url(original.url.newBuilder().addQueryParameter("alt", "json").build())
                .header("Authorization", "Bearer " + accessToken)
                .header("Gdata-version", "3")
                .build()
            return chain.proceed(request)
        }
        return chain.proceed(original)

    }

    /**
     * Each read of this getter creates a new Observable from the service.
     */
    val albums: Observable<AlbumResponse>
        get() = picasaService.getAlbums().subscribeOn(Schedulers.io())


    fun getAlbumEntries(parentEntry: BaseEntry): Observable<FeedResponse> {
        // Requests the photos of the album whose id is taken from parentEntry.
        return picasaService.getAlbumPhoto(parentEntry.id).subscribeOn(Schedulers.io())
    }

    fun updateAccessToken(accessToken: String) {
        this.accessToken = accessToken
        // Rebuilds the whole client and service with the new token.
        initService()
    }

    init {
        initService()
    }
}

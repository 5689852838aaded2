/*
 * Declares Retrofit endpoints that return RxJava observables: one lists albums, the other fetches
 * one album's photo feed by its numeric id.
 */
package geocode

import io.reactivex.Observable
import photoapi.AlbumResponse
import photoapi.FeedResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface AlbumApi {
    @GET("default")
    fun getAlbums(): Observable<AlbumResponse>

    @GET("default/albumid/{albumId}?imgmax=1280")
    fun getAlbumPhoto(@Path("albumId") albumId: Long): Observable<FeedResponse>
}

package geocode

import la.q_2
import photoapi.AlbumResponse
import photoapi.FeedResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface AlbumApi {
    @GET("default")
    fun getAlbums(): q_2<AlbumResponse>

    /**
     * Album photos are requested with imgmax=1280 to cap image size; albumId fills the path
     * segment.
     */
    @GET("default/albumid/{albumId}?imgmax=1280")
    fun getAlbumPhoto(@Path("albumId") albumId: Long): q_2<FeedResponse>
}

package app.picasa

import eh.b0_2
import eh.e0_2
import eh.i0_2
import geocode.AlbumApi
import gj.h_2
import la.q_2
import photoapi.BaseEntry

class PicasaClient {
    var accessToken = ""
        private set
    private lateinit var picasaService: AlbumApi

    private fun initService() {
        val logging = vh.a_2()
        logging.c(vh.a_2.b_2.BODY)
        val okHttpClient = e0_2.a_2()
            .a(logging)
            .a { chain -> addAuthorization(chain) }
            .b()
        picasaService = fj.b0_2.b_2()
            .d("https://picasaweb.google.com/data/feed/api/user/")
            .b(hj.a_2.f())
            .a(h_2.d())
            .g(okHttpClient)
            .e()
            .b(AlbumApi::class.java)
    }

    // Adds the JSON format parameter and auth headers unless the request has a body or its own Authorization header.
    private fun addAuthorization(chain: b0_2.a_2): i0_2 {
        val original = chain.A()
        // Requests with a body or an explicit Authorization header pass through unchanged.
        if (original.a() == null && original.e("Authorization") == null) {
            val request = original.j()
                .t(original.m().j().b("alt", "json").c())
                .m("Authorization", "Bearer " + accessToken)
                .m("Gdata-version", "3")
                .b()
            return chain.a(request)
        }
        return chain.a(original)

    }

    val albums: q_2
        get() = picasaService.getAlbums().g(fb.a_2.b())


    fun getAlbumEntries(parentEntry: BaseEntry): q_2 {
        return picasaService.getAlbumPhoto(parentEntry.id).g(fb.a_2.b())
    }

    fun updateAccessToken(accessToken: String) {
        this.accessToken = accessToken
        // Rebuilds the service with each new token.
        initService()
    }

    init {
        // Runs once with an empty token, so requests before updateAccessToken send an empty bearer
        // value.
        initService()
    }
}

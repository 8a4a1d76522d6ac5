/*
 * Creates Retrofit services that convert with Gson; each call builds a new Retrofit instance and
 * reads the base URL again.
 */
package app.settings

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the back end's Retrofit services. */
object ApiClient {
    /** The back end's base URL: the system property app.baseUrl, else the back end on this machine. */
    fun baseUrl(): String = System.getProperty("app.baseUrl", "http://127.0.0.1:8080/")

    /**
     * Retrofit rejects a base URL that does not end in "/", so a property value must end with one.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder().baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create()).build().create(service)

    fun create(): ApiService = create(ApiService::class.java)
}

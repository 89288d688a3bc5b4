/*
 * Sends one HTTP request over HttpURLConnection and turns the reply into an
 * HttpUrlDownloadResponse, leaving redirects to the caller. Headers collected by addHeader are
 * applied only when place() opens the connection. place() copies every response header and hands
 * each Set-Cookie value to CEdCookieManager. It keeps the Location value for a redirect error.
 */
package com.brarolix.android.connected.networking.http

import com.brarolix.android.connected.App
import com.brarolix.android.connected.util.CEdCookieManager
import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpRequest
import com.landeto.networking.RedirectError
import java.net.HttpURLConnection
import java.net.URL

class HttpUrlDownloadRequest @JvmOverloads constructor(
    url: String,
    private val method: String = "GET",
) : CEdHttpRequest(url) {

    /**
     * Set only by place(), so abort() before place() does nothing.
     */
    private var connection: HttpURLConnection? = null
    private val headerSet: MutableSet<CEdHeader> = mutableSetOf()

    override fun addHeader(header: CEdHeader) {
        headerSet.add(header)
    }

    override fun addHeader(name: String, value: String) {
        addHeader(CEdHeader(name, value))
    }

    override fun abort() {
        connection?.disconnect()
    }

    fun place(): HttpUrlDownloadResponse {
        connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Without this, a 3xx would be followed silently and never reach the caller as a
            // RedirectError.
            instanceFollowRedirects = false

            // setRequestProperty replaces any earlier value for the same name, so among same-named
            // headers only the last one iterated is sent.
            headerSet.forEach {
                setRequestProperty(it.name, it.value)
            }
        }

        // Reading responseCode sends the request and blocks until the status line arrives.
        val responseCode = connection?.responseCode ?: 0
        var redirectLocation: String? = null

        val headers = mutableListOf<CEdHeader>()
        connection?.headerFields?.forEach { (key, values) ->
            if (key == null) return@forEach

            // The name match is case-sensitive, so a lowercase "location" would not be captured.
            if (key == "Location") {
                redirectLocation = values.first()
            }

            if (key == "Set-Cookie") {
                values.forEach { cookie ->
                    CEdCookieManager.addCookies(App.getContext(), cookie)
                }
            }

            values.forEach { value ->
                headers.add(CEdHeader(key, value))
            }
        }

        // The Location value is read from the header loop above, so this must run after it.
        val redirectError = if (responseCode in redirectCodes) {
            object : RedirectError {
                override val redirectUrl: String
                    get() = redirectLocation ?: ""
            }
        } else {
            null
        }

        // For 404, body stays null and the error stream goes into error instead.
        val inputStream = if (responseCode in 200 until 300) {
            connection?.inputStream
        } else {
            null
        }

        // error holds the redirect marker when there is one, otherwise the connection's error
        // stream.
        return HttpUrlDownloadResponse(
            headers.toTypedArray(),
            responseCode,
            connection?.responseMessage,
            inputStream,
            error = redirectError ?: connection?.errorStream,
        )
    }
}

/*
 * Signs each HttpURLConnection that Volley's HurlStack opens for a non-null URL, using the OAuth
 * consumer. executeRequest records each request in a synchronized list before delegating, because
 * createConnection only receives a URL. createConnection then matches the pending request, sets
 * its HTTP method and signs the connection.
 */
package com.brarolix.android.connected.networking

import com.android.volley.Request
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import com.brarolix.android.connected.util.Log
import java.net.HttpURLConnection
import java.net.URL
import oauth.signpost.OAuthConsumer
import oauth.signpost.exception.OAuthException

class OAuthStack(
    private val consumer: OAuthConsumer,
    private val allowsRedirects: Boolean = false
) : HurlStack() {

    // Pending requests, matched by URL in createConnection to pick the HTTP method.
    private val requests = mutableListOf<Request<*>>()

    override fun executeRequest(request: Request<*>?, additionalHeaders: Map<String, String>?): HttpResponse {
        request?.let {
            // Added before the super call, since super.executeRequest is what ends up calling
            // createConnection.
            synchronized(requests) { requests.add(it) }
        }
        return super.executeRequest(request, additionalHeaders)
    }

    override fun createConnection(url: URL?): HttpURLConnection {
        val connection = super.createConnection(url)
        if (url != null) {
            val request = synchronized(requests) {
                // Takes the oldest pending request with an equal URL string and removes it, so
                // each recorded request is matched at most once.
                requests.firstOrNull { it.url == url.toString() }?.also { requests.remove(it) }
            }
            if (request != null) {
                // Set before signing because an OAuth signature covers the HTTP method.
                connection.requestMethod = request.method.toMethod() ?: DEFAULT_METHOD
            }
            try {
                this.consumer.sign(connection)
            } catch (e: OAuthException) {
                Log.e("OAuthStack", e.localizedMessage)
            }
        }
        connection.instanceFollowRedirects = allowsRedirects
        return connection
    }

    companion object {
        private const val DEFAULT_METHOD = "GET"
    }
}

/**
 * Volley method codes other than these four give null, which createConnection turns into GET.
 */
private fun Int.toMethod(): String? {
    return when (this) {
            Request.Method.GET -> "GET"
            Request.Method.POST -> "POST"
            Request.Method.PUT -> "PUT"
            Request.Method.DELETE -> "DELETE"
            else -> null
        }
}

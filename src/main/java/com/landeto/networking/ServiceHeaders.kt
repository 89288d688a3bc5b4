/*
 * Each method builds a new list or header every call. rangeHeader(100, 199) gives "bytes=100-199"
 * and rangeHeader(100, 0) gives "bytes=100-", which is open-ended; in HTTP the end byte is
 * inclusive.
 */
package com.landeto.networking

import com.landeto.networking.endpoint.util.HttpConstants.Headers

/**
 * The headers the service expects, for the given environment.
 */
class ServiceHeaders(val environment: Environment) {

    /** JSON in and out. */
    fun httpRequestHeaders(): List<CEdHeader> = listOf(
        CEdHeader(Headers.ACCEPT, Headers.APPLICATION_JSON),
        CEdHeader(Headers.CONTENT_TYPE, Headers.APPLICATION_JSON + "; charset=UTF-8")
    )

    /** Binary store payloads travel as raw bytes. */
    fun binaryRequestHeaders(): List<CEdHeader> = listOf(
        CEdHeader(Headers.CONTENT_TYPE, Headers.APPLICATION_OCTET_STREAM)
    )

    /** Login credentials, for POST session. */
    fun authHeaders(user: String, password: String): List<CEdHeader> = listOf(
        CEdHeader(Headers.MGH_USERNAME, user),
        CEdHeader(Headers.MGH_PASSWORD, password)
    )

    /**
     * The cookie string is sent exactly as passed, with no joining or formatting.
     */
    fun cookieHeader(cookies: String): CEdHeader = CEdHeader(Headers.COOKIE, cookies)

    /** Bytes from start on, up to end when end is above zero. */
    fun rangeHeader(start: Long, end: Long): CEdHeader =
        CEdHeader(Headers.RANGE, "bytes=$start-" + if (end > 0) end.toString() else "")
}

/*
 * Read-only HTTP response contract; both header lookups derive from the headers array by exact,
 * case-sensitive name match.
 */
package com.landeto.networking

import java.io.IOException

interface CEdHttpResponse {
    val body: Any?

    @Throws(IOException::class)
    fun getBodyString(): String?

    fun getFirstHeader(name: String): CEdHeader? = headers?.firstOrNull{ it.name == name }
    /**
     * Returns an empty array, never null, when headers is null or nothing matches.
     */
    fun getHeaders(name: String): Array<CEdHeader> = headers?.filter { it.name == name }?.toTypedArray() ?: arrayOf<CEdHeader>()
    val headers: Array<CEdHeader>?
    val reasonPhrase: String?
    val statusCode: Int
}

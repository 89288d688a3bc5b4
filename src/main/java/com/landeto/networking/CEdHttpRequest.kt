/*
 * Base for requests bound to a fixed URL, with optional body and headers; subclasses implement
 * header adding and abort.
 */
package com.landeto.networking

abstract class CEdHttpRequest(val url: String) {
    open var body: String? = null
    open var headers: Array<CEdHeader>? = null

    abstract fun addHeader(name: String, value: String)
    abstract fun addHeader(header: CEdHeader)
    abstract fun abort()

    companion object {
        // Shared by every request; membership checks do not depend on order.
        val redirectCodes = arrayOf(302, 301, 303)
    }

}

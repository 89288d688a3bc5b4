/*
 * Exposes the target URL for errors that carry a redirect.
 */
package com.landeto.networking

interface RedirectError {
    val redirectUrl: String
}

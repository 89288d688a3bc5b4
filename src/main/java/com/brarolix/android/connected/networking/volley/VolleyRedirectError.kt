/*
 * A Volley error that carries the redirect target URL and the error it came from.
 */
package com.brarolix.android.connected.networking.volley

import com.android.volley.VolleyError
import com.landeto.networking.RedirectError

data class VolleyRedirectError(
    val originalError: VolleyError,
    override val redirectUrl: String
): VolleyError(),
    RedirectError

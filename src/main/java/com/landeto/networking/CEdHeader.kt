/*
 * Holds one HTTP header as an immutable name and value pair with value equality.
 */
package com.landeto.networking

data class CEdHeader (
        val name: String,
        val value: String
)

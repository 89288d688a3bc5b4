/*
 * Defines a callback that takes no input and returns nothing.
 */
package com.landeto.common.generalInterfaces

interface Action {
    fun performAction()
}

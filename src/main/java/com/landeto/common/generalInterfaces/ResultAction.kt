package com.landeto.common.generalInterfaces

/**
 * Callback receiving an optional result; implementations must accept null.
 */
interface ResultAction<ResultType> {
    /**
     * The action method
     *
     * @param withResult result of the action, if any
     */
    fun performAction(withResult: ResultType?)
}

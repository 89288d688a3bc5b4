package com.landeto.common.extensions

/**
 * Finds first entry in the collection of the Map that meets `where` criteria.
 *
 * @param   where   the criteria for the filter
 *
 * @return  first object in the Map that meets the criteria.
 */
fun <KeyType, ValueType> Map<KeyType, ValueType>.findFirst(where: (Map.Entry<KeyType, ValueType>) -> Boolean) = entries.findFirst { where(it) }

/**
 * Finds first object in the *this* collection that meets `where` criteria.
 *
 * @param   where   the criteria for the filter
 *
 * @return  first object in the collection that meets the criteria.
 */
fun <T> Collection<T>.findFirst(where: (T) -> Boolean): T? {
    // Returns the first match in iteration order, so for a Map the result depends on its ordering.
    for(t in this) if(where(t)) return t
    // Also returned for an empty collection; a matching null element looks the same as no match.
    return null
}

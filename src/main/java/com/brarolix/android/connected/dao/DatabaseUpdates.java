/*
 * Enumerates the named schema steps each table's update method accepts; the filter-data and
 * request-cache enums hold no steps yet.
 */
package com.brarolix.android.connected.dao;

class DatabaseUpdates {

    enum BooksUpdates implements AvailableUpdates
    {
        Version_10
    }

    enum AssetUsersUpdates implements AvailableUpdates
    {
        Version_11
    }

    enum LeveledReaderFilterDataUpdates implements AvailableUpdates
    {

    }

    enum RequestCacheUpdates implements AvailableUpdates
    {

    }

    interface AvailableUpdates {}
}

/*
 * Lets each table create, drop and apply named update steps for a given database type.
 */
package com.brarolix.android.connected.dao;

interface Table<ConcreteDatabaseImplementation, Update extends DatabaseUpdates.AvailableUpdates> {

    void create(ConcreteDatabaseImplementation database);

    void update(ConcreteDatabaseImplementation database, Update updates);

    void drop(ConcreteDatabaseImplementation database);
}

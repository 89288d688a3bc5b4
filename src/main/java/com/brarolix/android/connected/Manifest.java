/*
 * Exposes a single permission-name constant, nested as Manifest.permission.C2D_MESSAGE, for code
 * reference.
 */
package com.brarolix.android.connected;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "com.brarolix.android.connected.permission.C2D_MESSAGE";
    }
}

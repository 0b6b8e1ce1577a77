/*
 * Holds the cloud-to-device message permission name as a constant.
 */
package com.belralio.mygym;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.google.android.gcm.demo.app.permission.C2D_MESSAGE";
    }
}

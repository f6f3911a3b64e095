/*
 * Holds the Android permission name that this app defines for cloud-to-device messages.
 */
package com.telrotro.diormag;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.telrotro.diormag.gcm.permission.C2D_MESSAGE";
    }
}

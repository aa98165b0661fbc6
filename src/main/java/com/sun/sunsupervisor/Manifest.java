/*
 * Holds the app's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.sun.sunsupervisor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sun.sunsupervisor.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.sun.sunsupervisor.permission.MAPS_RECEIVE";
    }
}

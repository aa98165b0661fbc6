/*
 * Declares no members, so nothing in the app can call on it.
 */
package com.sun.sunsupervisor.utils;

public class PermissionHelper {
}

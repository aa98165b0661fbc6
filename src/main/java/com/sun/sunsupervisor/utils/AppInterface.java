/*
 * Declares no methods or constants, so implementing it adds nothing.
 */
package com.sun.sunsupervisor.utils;

public interface AppInterface {
}

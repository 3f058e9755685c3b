/*
 * Holds a global, writable debug switch, false unless some code sets it.
 */
package com.alnorix.jalrolor.utils;

public class EnvironmentUtility {
    public static boolean DEBUG = false;
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.alnorix.jalrolor;

public final class Placeholder {
}

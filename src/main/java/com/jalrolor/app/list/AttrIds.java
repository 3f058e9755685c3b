/*
 * Declares an empty final class; it holds no attribute id constants.
 */
package com.jalrolor.app.list;

public final class AttrIds {
}

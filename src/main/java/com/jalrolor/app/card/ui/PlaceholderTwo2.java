/*
 * An empty package-private class with no members.
 */
package com.jalrolor.app.card.ui;

class PlaceholderTwo2 {}

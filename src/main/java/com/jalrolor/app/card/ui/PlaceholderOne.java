/*
 * Declares an empty package-private class that holds no state and has no behaviour.
 */
package com.jalrolor.app.card.ui;

class PlaceholderOne {}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jalrolor.app.card.ui;

class UiHolder {
}

/*
 * Two card preview kinds whose toString gives a fixed label.
 */
package com.jalrolor.app.common.utils;

public enum VcfPreviewType {
    MYPREVIEW("MyPreviewVcfType"),
    PREVIEW("PreviewVcfType");

    private String label;

    VcfPreviewType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

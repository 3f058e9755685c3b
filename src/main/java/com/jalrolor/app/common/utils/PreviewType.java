/*
 * Kinds of photo display. toString returns a fixed label, which showPhoto sends as the extra_type
 * status value.
 */
package com.jalrolor.app.common.utils;

public enum PreviewType {
    MYPREVIEW("MyPreviewVcfType"),
    PREVIEW("PreviewVcfType"),
    ROSTER_ORG_AVATOR("RosterOrgAvator");

    private String label;

    PreviewType(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }

}

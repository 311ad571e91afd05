/*
 * Overrides error handling with the same routing as its parent: an error message goes straight to
 * failure(msg).
 */
package com.ellalin.http;

public abstract class KsResponsStringData extends ResponsStringData {
    @Override
    void errorResponsData(String msg) {
        failure(msg);
    }

}

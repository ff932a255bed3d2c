/*
 * Update check reply: a version string and a download URL, both exposed to Gson.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

public class UpdateData {

    @Expose
    public String version;

    @Expose
    public String url;
}

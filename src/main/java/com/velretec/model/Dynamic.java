/*
 * Feed entry with an id, text, a time and a list of image strings, all Gson-exposed.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Dynamic {

    @Expose
    public String feed_id;

    @Expose
    public String content;

    @Expose
    public List<String> image;

    @Expose
    public String time;
}

/*
 * Article post fields, each marked @Expose for Gson and all held as strings.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

public class Article {

    @Expose
    public String post_id;

    @Expose
    public String weiba_id;

    @Expose
    public String title;

    @Expose
    public String post_time;

    @Expose
    public String content;

}

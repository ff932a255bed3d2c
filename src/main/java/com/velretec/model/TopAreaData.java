/*
 * Area entry with a code, a mark and an area name, all exposed to Gson.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopAreaData implements Serializable {

    @Expose
    public String code;

    @Expose
    public String mark;

    @Expose
    public String area;
}

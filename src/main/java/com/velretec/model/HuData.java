/*
 * Person record holding an ID card number, a name and coordinates, all as strings.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HuData implements Serializable{

    @Expose
    public String idcard;
    @Expose
    public String name;
    @Expose
    public String lon;
    @Expose
    public String lat;
}

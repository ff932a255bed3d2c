/*
 * Area record read from JSON and stored as a table row through xUtils annotations, with code as
 * the row id; CountThirdAty links a street to its county when the street's parent equals the
 * county's code.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table
public class AreasData implements Serializable{

    @Expose
    @Id
    @Column
    public String code;

    @Expose
    @Column
    public String name;

    @Expose
    @Column
    public String parent;

    @Expose
    @Column
    public String PY;

    @Expose
    @Column
    public String lat;

    @Expose
    @Column
    public String lon;

    @Expose
    @Column
    public String ispunkun;

    public String sortLetters;
}

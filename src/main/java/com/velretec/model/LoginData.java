/*
 * Login reply holding a message and a code, both exposed to Gson.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LoginData implements Serializable{

    @Expose
    public String msg;

    @Expose
    public String code;

}

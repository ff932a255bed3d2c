package com.velretec.model;

import java.io.Serializable;

/**
 * Login name and password pair; both start null.
 */
public class UserInfo implements Serializable{

    public String name;
    public String pwd;
}

package com.velretec.model;

import java.io.Serializable;

/**
 * Login name and password pair; both start null. The login screen stores the name alone.
 */
public class UserInfo implements Serializable{

    public String name;
    public String pwd;
}

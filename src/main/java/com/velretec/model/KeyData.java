/*
 * Key and value pair of strings, both set by the constructor; TableData builds its rows from lists
 * of these.
 */
package com.velretec.model;

import java.io.Serializable;

public class KeyData implements Serializable{

    public KeyData(String key,String value){
        this.key = key;
        this.value = value;
    }

    public String key;

    public String value;
}

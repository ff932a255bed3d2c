/*
 * Three plain string fields with no serialization annotations.
 */
package com.velretec.model;

import java.io.Serializable;

public class TopData implements Serializable{

    public String info1;
    public String info2;
    public String info3;
}

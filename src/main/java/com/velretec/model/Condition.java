/*
 * Filter values for a statistics query; CountSecondAty reads them from the disk cache and sends
 * only the non-empty ones.
 */
package com.velretec.model;

import java.io.Serializable;

public class Condition implements Serializable {

    public String poorStandard;    //贫困标准

    public String poorSign;        //贫困标识

    public String country;         //县市区

    public String townCode;        //街道code

    public String town;          //街道

}

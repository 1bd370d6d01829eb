/*
 * Plain int drawing settings for a control; any field left unset stays at zero.
 */
package com.tellerex.wineseller.model;

public class CustomControlAttr {
    public int borderColor ;
    public int backgroundColor ;
    public int radius ;
    public int textColor ;
    public int borderWidth ;
    public int dashWidth ;
    public int dashGap ;
}

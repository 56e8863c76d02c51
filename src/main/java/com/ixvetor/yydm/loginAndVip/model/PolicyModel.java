/*
 * Response holder with public fields for a status code, a message and a nested object that carries
 * one text field.
 */
package com.ixvetor.yydm.loginAndVip.model;

public class PolicyModel {
    public static final int ERRORCODE =0;
    public static final int SUCCESSCODE =200;
    public static final int USEREXISTCODE =1;

    public int code;
    public String msg;
    public Obj obj;

    /**
     * The obj field stays null until it is assigned.
     */
    public static class Obj {
        public String privContent;
    }

}

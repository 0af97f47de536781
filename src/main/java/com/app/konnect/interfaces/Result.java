/*
 * Callback contract: setResult receives any Object and an item number; getResult returns an
 * Object.
 */
package com.app.konnect.interfaces;

public interface Result {
    public void setResult(Object result,int itemnumber);
    public Object getResult();
}

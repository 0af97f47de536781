/*
 * Same shape as Result: setResponse takes an Object and item number; getResonse returns one.
 */
package com.app.konnect.interfaces;

public interface Webservicecallback {
    public void setResponse(Object object,int itemnumber);
    public Object getResonse();
}

/*
 * String keys shared between the registration service and its listeners: a preference flag and a
 * local broadcast action.
 */
package com.app.konnect.gcm;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}

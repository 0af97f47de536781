package com.app.konnect.model;

import java.io.Serializable;

public class UserContactData implements Serializable {
}

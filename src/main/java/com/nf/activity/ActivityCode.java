package com.nf.activity;

/**
 * Request codes. UPDATE_REQUEST_CODE is routed to the play core adapter on activity result.
 */
public @interface ActivityCode {
    int READ_MEDIA_IMAGES = 99008;
    int UPDATE_REQUEST_CODE = 99007;
}

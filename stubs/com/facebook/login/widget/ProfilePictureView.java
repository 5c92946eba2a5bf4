package com.facebook.login.widget;

/**
 * Stand-in for Facebook's login widget, of which only the log tag is used.
 */
public class ProfilePictureView {
    public static final String TAG = "ProfilePictureView";
}

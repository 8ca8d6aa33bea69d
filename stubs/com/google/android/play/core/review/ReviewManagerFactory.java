// Stand-in for Play Core's ReviewManagerFactory: makes the review manager for a context.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new ReviewManager(applicationContext != null ? applicationContext : context);
    }
}

// Stand-in for Play's in-app review (com.google.android.play.core.review.ReviewManagerFactory), which
// no registry serves.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

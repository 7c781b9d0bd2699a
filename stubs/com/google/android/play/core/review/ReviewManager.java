// Stand-in for Play's in-app review (com.google.android.play.core.review.ReviewManager), which no
// registry serves. There is nothing to review here: a request gives a review flow that shows nothing.
package com.google.android.play.core.review;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    ReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }
}

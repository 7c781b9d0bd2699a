/*
 * Prepares the Play in-app review: the constructor creates a ReviewManager and starts
 * requestReviewFlow at once, keeping the pending task in reviewTask.
 */
package app.platform;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper {
    public ReviewManager reviewManager;
    public Task<ReviewInfo> reviewTask;
    public Activity activity;

    public ReviewHelper(Activity activity) {
        this.activity= activity;
        reviewManager = ReviewManagerFactory.create(activity);
        reviewTask = reviewManager.requestReviewFlow();
    }

}

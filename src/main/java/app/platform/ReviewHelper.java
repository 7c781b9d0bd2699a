package app.platform;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import f.c.b.b.n.j_2;
import f.c.b.c.a.d.b_2;
import f.c.b.c.a.d.c_2;

public class ReviewHelper {
    public b_2 reviewManager;
    public j_2<ReviewInfo> reviewTask;
    public Activity activity;

    /**
     * Both fields are set once here and never refreshed, so reviewTask belongs to this
     * construction only.
     */
    public ReviewHelper(Activity activity) {
        this.activity= activity;
        reviewManager = c_2.a(activity);
        reviewTask = reviewManager.a();
    }

}

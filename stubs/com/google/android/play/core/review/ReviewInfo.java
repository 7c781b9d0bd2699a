// Stand-in for Play's in-app review flow handle (com.google.android.play.core.review.ReviewInfo),
// which no registry serves.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {}
}

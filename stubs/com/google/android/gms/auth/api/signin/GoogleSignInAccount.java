// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount),
// which no registry serves. The app only declares a field of this type.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}

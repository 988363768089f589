// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin): sign-in that returns the account carried in the result intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    // The extras of the result intent that carry the signed-in account.
    public static final String EXTRA_ID = "googleSignInAccountId";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccountDisplayName";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccountPhotoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        // The client is ignored and the intent carries only an action, unlike the real one, which
        // opens the Play services sign-in screen.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    // No intent, or one without an account id, is a failed sign-in.
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl == null ? null : Uri.parse(photoUrl)));
    }
}

// Stand-in for the Play Games sample's BaseGameActivity, which Maven Central does not serve: signing
// in always succeeds at once, with no account and no server.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private boolean signedIn;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}

// Stand-in for Google sign-in (Play services auth): the client whose sign-in screen gives back the
// one local test account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT = "authAccount";
    /** The address of the account that the stand-in's sign-in gives back. */
    static final String TEST_ADDRESS = "tester@localhost";

    GoogleSignInClient() {
    }

    /**
     * The sign-in screen's intent. When the user signs in, the host answers it with RESULT_OK and
     * this intent as the data: it carries the local test account.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(EXTRA_ACCOUNT, TEST_ADDRESS);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}

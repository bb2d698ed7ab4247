// Part of the Firebase Auth stand-in in stubs/ (see FirebaseAuth): an OAuth provider (e.g. Twitter), with
// which sign-in fails.
package com.google.firebase.auth;

public class OAuthProvider {
    private OAuthProvider() {
    }

    /**
     * providerId is ignored here; the real builder keeps it for the sign-in.
     */
    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}

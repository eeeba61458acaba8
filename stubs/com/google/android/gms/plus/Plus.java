// Stand-in for Google+ sign-in (Plus): answers with the account set through setAccount; with none
// set, a client built with Plus.API fails to connect and no account or person is returned.
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.a.b.a_2;
import com.google.android.gms.plus.a.b.b_2;
import com.google.android.gms.plus.a.b.c_2;

public final class Plus {

    private static final String TAG = "Plus";

    /** The sign-in service, for the client the sign-in screen builds. */
    public static final Api API = new Api("Plus.API");

    /** The account service. */
    public static final AccountApi h = new AccountApi();

    /** The people service. */
    public static final PeopleApi g = new PeopleApi();

    private static volatile String accountEmail;
    private static volatile Person person;

    private Plus() {
    }

    /**
     * Sets the account that sign-in answers with; a null email clears it, and sign-in fails.
     */
    public static void setAccount(String email, String givenName, String familyName) {
        accountEmail = email;
        person = email == null ? null : new Person(givenName, familyName);
    }

    public static final class AccountApi {

        private AccountApi() {
        }

        /** The signed-in account's email, or null. */
        public String c(GoogleApiClient client) {
            return accountEmail;
        }

        /** Forgets the default account choice (logout); the device's account stays. */
        public void b(GoogleApiClient client) {
            // Only logs, so c still returns the same email afterwards; Play services forgets the
            // default account, so sign-in must choose one again.
            Log.i(TAG, "Default account cleared.");
        }
    }

    public static final class PeopleApi {

        private PeopleApi() {
        }

        /** The signed-in person, or null. */
        public a_2 a(GoogleApiClient client) {
            return person;
        }
    }

    private static final class Person implements a_2 {

        private final Name name;

        Person(String givenName, String familyName) {
            name = new Name(givenName, familyName);
        }

        /** Age range: not known. */
        @Override
        public b_2 f() {
            return null;
        }

        /** Birthday: not known. */
        @Override
        public String g() {
            return null;
        }

        /** Cover: none. */
        @Override
        public c_2 h() {
            return null;
        }

        /** Gender: 0. */
        @Override
        public int i() {
            return 0;
        }

        /** Image: none. */
        @Override
        public com.google.android.gms.plus.a.b.f j() {
            return null;
        }

        @Override
        public com.google.android.gms.plus.a.b.g k() {
            return name;
        }
    }

    private static final class Name implements com.google.android.gms.plus.a.b.g {

        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        @Override
        public String f() {
            return familyName;
        }

        @Override
        public String g() {
            return givenName;
        }
    }
}

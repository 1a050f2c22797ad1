/*
 * Immutable value holding the four sign-up form strings, with field-by-field equals, a hash built
 * from the same fields, and a readable toString.
 */
package app.signup;

import kotlin.jvm.internal.Intrinsics;

public final class SignUpRequest {
    public final String phone;
    public final String club;
    public final String password;
    public final String email;
    /**
     * Arguments map in order to phone, club, password and email.
     */
    public SignUpRequest(String str, String str2, String str3, String str4) {
        this.phone = str;
        this.club = str2;
        this.password = str3;
        this.email = str4;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SignUpRequest)) {
            return false;
        }
        SignUpRequest signUpRequest = (SignUpRequest) obj;
        String str = signUpRequest.phone;
        // areEqual is null-safe, so two requests with null in the same field still compare equal.
        if (!Intrinsics.areEqual(this.phone, str)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.club, signUpRequest.club)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, signUpRequest.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, signUpRequest.email)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Folds the hashes as ((phone*31+club)*31+password)*31+email, wrapping on int overflow;
        // field hashes 1, 2, 3, 4 give 31810. Unlike equals, it calls hashCode on each field, so
        // any null field throws NullPointerException here.
        return this.email.hashCode() + (this.password.hashCode() + (this.club.hashCode() + this.phone.hashCode() * 31) * 31) * 31;
    }
    @Override
    public final String toString() {
        // Output includes the password as given, under the label SignUpFormInputs.
        StringBuilder sb = new StringBuilder("SignUpFormInputs(phone=");
        sb.append(this.phone);
        sb.append(", club=");
        sb.append(this.club);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(")");
        return sb.toString();
    }
}

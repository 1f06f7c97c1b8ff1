// Stand-in for the obfuscated Firebase Storage ktx accessor the Java code calls (see README):
// zzga.b(Firebase) is Firebase.storage.
package com.google.android.gms.internal.clearcut;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.FirebaseStorage;

public final class zzga {
    private zzga() {
    }

    public static FirebaseStorage b(Firebase firebase) {
        return FirebaseStorage.getInstance();
    }
}

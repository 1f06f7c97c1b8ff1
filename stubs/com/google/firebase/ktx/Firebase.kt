// Stand-in for Firebase ktx's Firebase object (see README): the receiver of Firebase.analytics and
// Firebase.storage.
package com.google.firebase.ktx

object Firebase

// Stand-in for Firebase Performance Monitoring's URL-connection instrumentation. The served
// firebase-perf (22.x) needs firebase-common 22 and AndroidX 1.7, which do not load beside the
// firebase-iid 20.1.5 the app calls. It measures nothing: it hands back the connection it is given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}

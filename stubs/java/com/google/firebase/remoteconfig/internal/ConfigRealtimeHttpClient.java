// Stand-in for the Firebase SDK (Remote Config internals): exists only so CallbackDispatcher's lines compile.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

public class ConfigRealtimeHttpClient {

    public static Task a(ConfigRealtimeHttpClient client, Task first, Task second) {
        return null;
    }
}

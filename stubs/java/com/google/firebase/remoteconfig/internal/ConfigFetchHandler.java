// Stand-in for the Firebase SDK (Remote Config internals): exists only so CallbackDispatcher's lines compile.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

import java.util.Date;
import java.util.HashMap;

public class ConfigFetchHandler {

    public static Task c(ConfigFetchHandler handler, Date date, Task task) {
        return null;
    }

    public static Task d(ConfigFetchHandler handler, HashMap headers, Task task) {
        return null;
    }
}

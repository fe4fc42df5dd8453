/*
 * Routes Play services Task results from the login screen to static LoginActivity handlers. The
 * type chosen at construction selects which handler runs, and the result is cast to that handler's
 * expected class. Each instance is meant to be registered on a task whose result matches its type.
 * A mismatched cast throws ClassCastException inside the callback.
 */
package com.example.tvplusdos;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.DocumentSnapshot;

// Este listener genérico maneja resultados de varios tipos distintos con un tag para saber a qué método de la Activity llamar
public final class LoginResultListener implements OnSuccessListener, OnCompleteListener, OnFailureListener {

    public final int type;
    public final LoginActivity activity;

    public LoginResultListener(LoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        // Ignores type: every completion callback is treated as the forgot-password result.
        LoginActivity.onForgotPasswordResult(activity, task);
    }

    @Override
    public void onFailure(Exception e) {
        switch (type) {
            case 4:
                // Type 4 maps to manual-login failure, 2 and 5 (the two user reads) to the
                // user-load failure, 3 to the free-slot failure and every other type to the
                // replace-oldest failure handler.
                LoginActivity.onManualLoginFailed(activity, e);
                return;
            case 2:
            case 5:
                LoginActivity.onUserLoadFailed(activity, e);
                return;
            case 3:
                LoginActivity.onHandleDevicesFailed(activity, e);
                return;
            default:
                LoginActivity.onReplaceOldestFailed(activity, e);
                return;
        }

    }

    @Override
    public void onSuccess(Object result) {
        switch (type) {

            // Success mapping: 0 gives an AuthResult, 2 and 5 give DocumentSnapshots for different
            // handlers, and 3 and the default take Void (the cast of null always succeeds). Types
            // 1 and 4 fall through to the replace-oldest handler.
            case 0:
                LoginActivity.onManualLoginSuccess(activity, (AuthResult) result);
                return;
            case 2:
                LoginActivity.onUserLoaded(activity, (DocumentSnapshot) result);
                return;
            case 3:
                LoginActivity.onHandleDevicesSuccess(activity, (Void) result);
                return;
            case 5:
                LoginActivity.onAutoLoginSnapshot(activity, (DocumentSnapshot) result);
                return;
            default:
                LoginActivity.onReplaceOldestSuccess(activity, (Void) result);
                return;
        }
    }
}

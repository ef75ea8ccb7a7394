// Stand-in for the games sample helper BaseGameUtils (not the real library): shows the text of the
// given string resource in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseGameUtils {
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescription) {
        new AlertDialog.Builder(activity).setMessage(errorDescription)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}

/*
 * Stand-in for Anko's AnkoInternals (Anko is not served by any registry): starts an activity
 * with the pairs as extras.
 */
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    @SuppressWarnings("unchecked")
    public static void internalStartActivity(Context context, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, activity);
        // Only Integer, ArrayList and String values are handled here; other types fail the String
        // cast, while Anko accepts many more.
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Integer) {
                intent.putExtra(param.getFirst(), (Integer) value);
            } else if (value instanceof ArrayList) {
                intent.putParcelableArrayListExtra(param.getFirst(), (ArrayList<? extends Parcelable>) value);
            } else {
                intent.putExtra(param.getFirst(), (String) value);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

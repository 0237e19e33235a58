package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so a game can replace any of them with its
 * own under the same name.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // An unknown name gives 0; the id lookups pass that 0 on to the caller.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // Here an unknown name throws Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /** The dimension in pixels. */
    public static int getDimens(Context context, String name) {
        // Rounded to whole pixels, with a non-zero size never below 1.
        return context.getResources().getDimensionPixelSize(getIdentifier(context, name, "dimen"));
    }
}

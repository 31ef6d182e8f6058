/*
 * Searches the dialog's view tree depth first and clicks the first Button whose text equals the
 * given string, reporting whether a click was made.
 */
package com.galmetra.android.defaults.testutil;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Clicks a button of a shown TbcDialog by its text.
 */
public final class TbcDialogs {
    public static boolean click(Dialog dialog, String text) {
        return click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * A matching Button returns its own performClick result; a false from one child's subtree lets
     * the search go on to the next sibling.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

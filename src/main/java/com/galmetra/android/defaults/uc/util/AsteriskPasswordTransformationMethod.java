/*
 * Makes password fields show an asterisk for every character instead of the platform's default
 * mask. It does this by wrapping the source text in a CharSequence whose length follows the source
 * and whose characters all read as '*'.
 */
package com.galmetra.android.defaults.uc.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 密码以*显示
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                // The length follows the source, so the field lays out one asterisk per typed
                // character.
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '*';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        };
    }
}

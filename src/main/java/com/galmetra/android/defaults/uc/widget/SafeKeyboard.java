/*
 * Replaces the system soft keyboard for one EditText with a letter KeyboardView, inflated from the
 * caller's layout into a placeholder LinearLayout. Touching the field adds the keyboard to the
 * placeholder and hides any system input method. LetterListener turns key codes into edits at the
 * cursor. Shift flips every single-letter key between upper and lower case and swaps the shift
 * icon. Icons for delete and the two shift states are set afterwards through the setters.
 */
package com.galmetra.android.defaults.uc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galmetra.android.defaults.R;

/**
 * 密码输入用的安全键盘：点输入框时代替系统键盘，在占位布局中显示字母键盘
 */
public class SafeKeyboard {
    private final LinearLayout mKeyboardPlace;
    private final EditText mEditText;
    private final View mKeyboardContainer;
    private final KeyboardView mKeyboardView;
    private final Keyboard mKeyboard;
    /**
     * Starts false, so the first shift press makes the letters upper case.
     */
    private boolean mIsCapital;
    private Drawable mDelDrawable;
    private Drawable mLowDrawable;
    private Drawable mUpDrawable;

    public SafeKeyboard(Context context, LinearLayout keyboardPlace, EditText editText, int layoutId, int keyboardViewId) {
        this.mKeyboardPlace = keyboardPlace;
        this.mEditText = editText;
        // Inflated without attaching, so the keyboard stays hidden until showKeyboard adds it.
        mKeyboardContainer = LayoutInflater.from(context).inflate(layoutId, keyboardPlace, false);
        mKeyboardView = (KeyboardView) mKeyboardContainer.findViewById(keyboardViewId);
        mKeyboard = new Keyboard(context, R.xml.keyboard_letter);
        mKeyboardView.setKeyboard(mKeyboard);
        // Key previews are turned off so pressed characters do not appear in a popup.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new LetterListener());
        // TYPE_NULL keeps the system keyboard from opening when the field gains focus.
        mEditText.setInputType(InputType.TYPE_NULL);
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showKeyboard();
                }
                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });
    }

    public void setDelDrawable(Drawable drawable) {
        mDelDrawable = drawable;
        // getKey throws IllegalStateException if the keyboard XML has no delete key.
        getKey(Keyboard.KEYCODE_DELETE).icon = drawable;
    }

    public void setLowDrawable(Drawable drawable) {
        mLowDrawable = drawable;
        // The icon shown depends on the current case, so setting either shift drawable refreshes
        // the shift key.
        updateShiftIcon();
    }

    public void setUpDrawable(Drawable drawable) {
        mUpDrawable = drawable;
        updateShiftIcon();
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any system keyboard already shown for this window before this one is added.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        // Adding a view that already has a parent throws an exception, so the keyboard is added
        // only when it is hidden.
        if (!isShow()) {
            mKeyboardPlace.addView(mKeyboardContainer);
        }
    }

    public void hideKeyboard() {
        // Removing a view that is not a child does nothing, so calling hide twice is harmless.
        mKeyboardPlace.removeView(mKeyboardContainer);
    }

    public boolean isShow() {
        // Whether the keyboard is showing is derived from whether the container is attached, not
        // stored separately.
        return mKeyboardContainer.getParent() != null;
    }

    private Keyboard.Key getKey(int code) {
        for (Keyboard.Key key : mKeyboard.getKeys()) {
            // Matches on the primary code only and returns the first key whose codes start with
            // the given value.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new IllegalStateException("no key " + code);
    }

    private void updateShiftIcon() {
        // If the drawable for the current case has not been set, the shift key keeps its previous
        // icon. All keys are still redrawn so that label changes appear.
        Drawable icon = mIsCapital ? mUpDrawable : mLowDrawable;
        if (icon != null) {
            getKey(Keyboard.KEYCODE_SHIFT).icon = icon;
        }
        mKeyboardView.invalidateAllKeys();
    }

    private class LetterListener implements KeyboardView.OnKeyboardActionListener {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable text = mEditText.getText();
            // Edits happen at the selection start; a selected range is not replaced.
            int start = mEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // At the start of the text, delete does nothing. Otherwise it removes the one
                // character before the cursor; for example, with the cursor at 3 in "abc" the text
                // becomes "ab".
                if (start > 0) {
                    text.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // 大小写切换
                mIsCapital = !mIsCapital;
                for (Keyboard.Key key : mKeyboard.getKeys()) {
                    // Only keys labelled with a single letter change. Digits, symbols and icon
                    // keys keep their labels and codes.
                    if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                        String label = key.label.toString();
                        key.label = mIsCapital ? label.toUpperCase() : label.toLowerCase();
                        // The code is rewritten to the new character so that typed input follows
                        // the label; for example, label "a" (97) becomes "A" (65) after shift.
                        key.codes[0] = key.label.charAt(0);
                    }
                }
                updateShiftIcon();
            } else {
                // Every other code is treated as a character value and inserted at the cursor.
                text.insert(start, Character.toString((char) primaryCode));
            }
        }

        /**
         * This and the remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    }
}

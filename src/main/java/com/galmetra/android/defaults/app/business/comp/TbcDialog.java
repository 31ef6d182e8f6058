/*
 * Builds a title-less dialog entirely in code: a padded vertical layout holding one line of text
 * and a row of equal-width buttons, one per label. The Builder collects the context, content,
 * labels, listener and dim flag, and build() reads them. context(...) must be called before
 * setContent or the resource-id setBtnList, because both resolve strings through it. A button
 * click reports its label and index to the listener, which then decides whether to dismiss; with
 * no listener set, the click simply dismisses.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：一段内容与一排按钮，点按钮时回调其文字与位置
 */
public class TbcDialog extends Dialog {

    /**
     * 按钮点击回调
     */
    public interface BtnSelectListener {
        /**
         * text is the button's current label, position its zero-based index in the label array,
         * and dialog the instance the listener may dismiss or keep open.
         */
        void itemSelected(String text, int position, Dialog dialog);
    }

    /**
     * Private, so instances come only from Builder.build; the no-title feature is requested here,
     * before any content is set.
     */
    private TbcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context mContext;
        private String mContent;
        /**
         * Empty by default, so build() produces a dialog with no buttons when no labels were
         * given.
         */
        private String[] mBtnList = new String[0];
        private BtnSelectListener mListener;
        private boolean mShadow;

        public Builder context(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setContent(int resId) {
            this.mContent = mContext.getString(resId);
            return this;
        }

        /**
         * Replaces any earlier labels, keeping the order of resIds.
         */
        public Builder setBtnList(int[] resIds) {
            mBtnList = new String[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                mBtnList[i] = mContext.getString(resIds[i]);
            }
            return this;
        }

        /**
         * The array itself is stored, so changes to it before build() appear in the buttons.
         */
        public Builder setBtnList(String[] btnList) {
            this.mBtnList = btnList;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.mListener = listener;
            return this;
        }

        /** 是否使背景变暗 */
        public Builder setShadow(boolean shadow) {
            this.mShadow = shadow;
            return this;
        }

        public TbcDialog build() {
            final TbcDialog dialog = new TbcDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // 16 dp converted to pixels; at density 2.0 the padding on each side is 32 px.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            TextView content = new TextView(mContext);
            content.setText(mContent);
            root.addView(content);
            LinearLayout buttons = new LinearLayout(mContext);
            for (int i = 0; i < mBtnList.length; i++) {
                // A per-iteration copy of i for the click listener, since the anonymous class
                // needs an effectively final value.
                final int position = i;
                final Button button = new Button(mContext);
                button.setText(mBtnList[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // mListener is read at click time from the Builder, so a later
                            // setBtnSelectListener on the same Builder also changes dialogs
                            // already built.
                            mListener.itemSelected(button.getText().toString(), position, dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                // Zero width with weight 1 splits the row equally; with three buttons, each gets a
                // third.
                buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // Dialog windows dim what lies behind them by default; the flag is cleared unless
            // setShadow(true) was called.
            if (!mShadow) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }
}

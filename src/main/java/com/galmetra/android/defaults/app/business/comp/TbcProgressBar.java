/*
 * A title-less dialog whose only content is a ProgressBar, created through its Builder.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class TbcProgressBar extends Dialog {

    private TbcProgressBar(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        private Context mContext;

        /**
         * Must be called before build(), which passes the stored context straight to the
         * constructor.
         */
        public Builder createOn(Context context) {
            this.mContext = context;
            return this;
        }

        public TbcProgressBar build() {
            return new TbcProgressBar(mContext);
        }
    }
}

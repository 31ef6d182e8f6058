/*
 * Dialog shown after finishing a course. It fills in the score line and the coin/amount line from
 * format string resources, and it labels the public close TextView with the given button text.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * 学完课程的结果：获得的学分、玫瑰币与转换金额，deleteTv为关闭按钮
 */
public class ElsSuccessDialog extends Dialog {

    /**
     * This is public so the caller can attach its own click handler, usually to dismiss the
     * dialog.
     */
    public TextView deleteTv;

    public ElsSuccessDialog(Context context, double score, double transAmount, double coinAmount, String btnText) {
        super(context);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.els_success_dialog);
        ((TextView) findViewById(R.id.els_success_score_text)).setText(
                ResourcesUtils.getString(R.string.els_success_score, score));
        ((TextView) findViewById(R.id.els_success_coin_text)).setText(
                ResourcesUtils.getString(R.string.els_success_coin, coinAmount, transAmount));
        deleteTv = (TextView) findViewById(R.id.els_success_delete_text);
        deleteTv.setText(btnText);
    }
}

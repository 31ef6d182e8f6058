/*
 * Adds the sign-in button to the RongIM group-chat input extension for managers while an activity
 * is in progress. The icon and title are loaded from app resources. Each tap calls onSignClick on
 * the ManagerInProgressFunction listener, which it shares in type with the notice and vote
 * plugins.
 */
package com.galmetra.android.defaults.tam.ui.RongIM;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.tam.util.TamExtendFuncListener;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/**
 * 群聊输入栏插件：签到
 */
public class TamSignProvider implements IPluginModule {
    /**
     * Set only in the constructor and called without a null check, so a null value fails when the
     * button is tapped.
     */
    private TamExtendFuncListener.ManagerInProgressFunction mListener;

    public TamSignProvider(TamExtendFuncListener.ManagerInProgressFunction listener) {
        this.mListener = listener;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.tam_plugin_sign);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.tam_plugin_sign);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // The fragment and extension are ignored here.
        mListener.onSignClick();
    }
}

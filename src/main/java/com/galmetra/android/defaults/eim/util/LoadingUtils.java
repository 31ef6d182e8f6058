/*
 * Keeps one shared progress dialog in a weak reference, which lets the dialog be
 * garbage-collected. showLoading builds a new dialog when none exists, the old one was collected,
 * or it belongs to a different context, then shows it; dismissLoading hides it if it is showing.
 * Exceptions in both are printed and swallowed.
 */
package com.galmetra.android.defaults.eim.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;

import java.lang.ref.WeakReference;

public class LoadingUtils {
    private static WeakReference<TbcProgressBar> loading=null;
    public static void showLoading(Context context){
        showLoading(context,true);
    }
    public static synchronized void showLoading(Context context,boolean allowDismiss){
        try {
            if(loading==null) {
                loading = new WeakReference<TbcProgressBar>(new TbcProgressBar.Builder().createOn(context).build());
            }else if(loading.get() == null){
                loading = new WeakReference<TbcProgressBar>(new TbcProgressBar.Builder().createOn(context).build());
            }else if (((ContextWrapper) loading.get().getContext()).getBaseContext() != context){
                loading = new WeakReference<TbcProgressBar>(new TbcProgressBar.Builder().createOn(context).build());
            }

            if(loading!=null && loading.get() != null) {
                // A dialog that is already showing keeps its earlier cancelable flags.
                if (!loading.get().isShowing()) {
                    loading.get().setCancelable(allowDismiss);
                    loading.get().setCanceledOnTouchOutside(allowDismiss);
                    loading.get().show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void dismissLoading(){
        try {
            if(loading!=null&&loading.get()!=null) {
                if (loading.get().isShowing()) {
                    loading.get().dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

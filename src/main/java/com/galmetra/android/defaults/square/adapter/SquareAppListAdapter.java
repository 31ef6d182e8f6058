/*
 * Shows a list of MobileApp entries as icon-and-name items. Tapping an item opens that app through
 * MobileAppUtil.openApp with source "SQUARE". The adapter keeps the list reference it was given,
 * so later changes to that list appear only after the matching notify call.
 */
package com.galmetra.android.defaults.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

public class SquareAppListAdapter extends RecyclerView.Adapter<SquareAppListAdapter.ModelViewHolder> {

    private Activity mActivity;
    private List<MobileApp> mMobileAppList;

    public SquareAppListAdapter(List<MobileApp> appList, Activity activity) {
        mActivity = activity;
        mMobileAppList = appList;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes on the item's root;
        // RecyclerView then assigns its default layout params.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.home_model_item, null);
        ModelViewHolder viewHolder = new ModelViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        // The entry at position supplies the icon, the name and the click target, and the click
        // listener captures it.
        final MobileApp appInfo = mMobileAppList.get(position);

        // 有图标地址时带会话头用Glide加载，否则交给ImageLoader显示默认图标
        int defaultIcon = MobileAppUtil.getAppDefaultIcon(appInfo.getAppCode());
        if (StringUtils.isNotEmpty(appInfo.getAppIcon())) {
            // The session id is read at every bind and sent as the elnsessionid header. The
            // per-code default icon is shown while the image loads and again if loading fails.
            GlideUrl glideUrl = new GlideUrl(appInfo.getAppIcon(), new LazyHeaders.Builder()
                .addHeader("elnsessionid", MainApplication.getSessionId()).build());
            Glide.with(mActivity).load(glideUrl)
                .placeholder(defaultIcon).error(defaultIcon)
                .crossFade().into(holder.modelIconIv);
        } else {
            // Receives the same null or empty icon address, together with the default icon for
            // this app code.
            ImageLoader.setImageView(holder.modelIconIv, appInfo.getAppIcon(), defaultIcon, mActivity);
        }
        String appDefaultName = MobileAppUtil.getAppDefaultName(appInfo.getAppCode());
        // An app with an empty name falls back to the default name for its app code.
        holder.modelNameTv.setText(StringUtils.isNotEmpty(appInfo.getAppName()) ? appInfo.getAppName() : appDefaultName);

        holder.modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileAppUtil.openApp(mActivity, appInfo, "SQUARE");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving 0 items rather than throwing.
        return mMobileAppList == null ? 0 : mMobileAppList.size();
    }


    /**
     * Caches the three views of one item so that binding does not look them up again.
     */
    public class ModelViewHolder extends RecyclerView.ViewHolder {
        TextView modelNameTv;
        ImageView modelIconIv;
        LinearLayout modelLayout;

        public ModelViewHolder(View itemView) {
            super(itemView);
            modelNameTv = (TextView) itemView.findViewById(R.id.home_common_model_item_name);
            modelIconIv = (ImageView) itemView.findViewById(R.id.home_common_model_item_icon);
            modelLayout = (LinearLayout) itemView.findViewById(R.id.home_common_model_item_layout);
        }

    }
}

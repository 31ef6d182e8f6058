package com.galmetra.android.defaults.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;

import java.util.List;

/**
 * 首页标签：应用
 */
public class HomeMainFragment extends BaseAppFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_main_fragment, container, false);
        // 登录时保存的应用
        @SuppressWarnings("unchecked")
        List<MobileApp> apps = (List<MobileApp>) DaoUtil.getDao(MobileApp.class).loadAll();
        RecyclerView appGrid = (RecyclerView) view.findViewById(R.id.home_app_grid);
        appGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        appGrid.setAdapter(new SquareAppListAdapter(apps, getActivity()));
        return view;
    }
}

/*
 * Main screen with three tabs (home, discover, me). All three fragments are added once in
 * onCreate, and tab switches only toggle visibility, so each tab keeps its state. The tab
 * fragments also receive permission results routed through this activity.
 */
package com.galmetra.android.defaults.index.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.dis.ui.DiscoverMainFragment;
import com.galmetra.android.defaults.home.ui.HomeMainFragment;
import com.galmetra.android.defaults.me.ui.MeMainFragment;

/**
 * 首页：首页、发现、我的三个标签，切换时显示选中的、隐藏其余的
 */
public class IndexActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The array order is fixed as 0 home, 1 discover, 2 me, and onCheckedChanged relies on those
     * indices.
     */
    private Fragment[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        // Home is created with its constructor, while the other two use their factory methods.
        mTabs = new Fragment[]{new HomeMainFragment(), DiscoverMainFragment.newInstance(), MeMainFragment.newInstance()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            transaction.add(R.id.index_fragment_container, mTabs[i]);
            // Only the first tab stays visible. The rest are added hidden in the same transaction.
            if (i > 0) {
                transaction.hide(mTabs[i]);
            }
        }
        transaction.commit();
        ((RadioGroup) findViewById(R.id.index_tab_group)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than discover or me maps to 0, so unknown ids fall back to the home tab.
        int selected = checkedId == R.id.index_tab_discover ? 1 : checkedId == R.id.index_tab_me ? 2 : 0;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab is explicitly shown or hidden, so exactly one is visible after the commit.
        for (int i = 0; i < mTabs.length; i++) {
            if (i == selected) {
                transaction.show(mTabs[i]);
            } else {
                transaction.hide(mTabs[i]);
            }
        }
        transaction.commit();
    }

    /** 标签页通过本活动申请的权限，结果交给各标签页处理 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every tab receives every result, so each tab has to filter by its own requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment tab : mTabs) {
            tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

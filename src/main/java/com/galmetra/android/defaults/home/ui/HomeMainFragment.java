/*
 * Home tab fragment. It holds a course search entry, a banner pager, a grid of apps stored at
 * login, and a horizontal strip of the latest courses. The two network lists are requested when
 * the view is created and are tracked in one CompositeSubscription, which is cleared along with
 * the carousel callback when the view is destroyed. Failed loads leave their sections empty.
 * Banners auto-rotate only when the locally stored auto-scroll setting is on.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity;
import com.galmetra.android.defaults.home.adapter.HomeLatestCoursesAdapter;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.ExtendBarInfo;
import com.galmetra.android.defaults.square.adapter.SquareAppListAdapter;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页标签：课程搜索入口、推广位、应用与最新课程
 */
public class HomeMainFragment extends BaseAppFragment {
    /** 推广位自动轮播的间隔 */
    private static final long CAROUSEL_INTERVAL = 4000;

    /**
     * This holds both home requests so onDestroyView can cancel them together. clear() still
     * allows new requests to be added when the view is recreated.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private ViewPager mBannerPager;
    private HomeLatestCoursesAdapter mLatestCoursesAdapter;

    /**
     * The runnable reschedules itself, so once posted it runs every CAROUSEL_INTERVAL until it is
     * removed.
     */
    private final Runnable mCarousel = new Runnable() {
        @Override
        public void run() {
            // The count is 0 until banners arrive, so an early run only reschedules itself.
            int count = mBannerPager.getAdapter() == null ? 0 : mBannerPager.getAdapter().getCount();
            if (count > 0) {
                // The index wraps around: with 3 banners on page 2, (2 + 1) % 3 = 0 returns to the
                // first page.
                mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % count);
            }
            // The repost happens even with no pages, so the rotation starts by itself once pages
            // exist.
            mBannerPager.postDelayed(this, CAROUSEL_INTERVAL);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_main_fragment, container, false);
        view.findViewById(R.id.home_search_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ElsSearchCourseMainActivity.class));
            }
        });
        mBannerPager = (ViewPager) view.findViewById(R.id.home_banner_pager);
        // 登录时保存的应用
        @SuppressWarnings("unchecked")
        List<MobileApp> apps = (List<MobileApp>) DaoUtil.getDao(MobileApp.class).loadAll();
        RecyclerView appGrid = (RecyclerView) view.findViewById(R.id.home_app_grid);
        // The grid uses four columns.
        appGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        appGrid.setAdapter(new SquareAppListAdapter(apps, getActivity()));
        RecyclerView latestCourses = (RecyclerView) view.findViewById(R.id.home_latest_courses);
        latestCourses.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and is filled later by the latest-course request.
        mLatestCoursesAdapter = new HomeLatestCoursesAdapter(new ArrayList<LatestCourseInfo>(), this);
        latestCourses.setAdapter(mLatestCoursesAdapter);
        // Loading must come after both adapters and mBannerPager are assigned, because the
        // callbacks use them.
        loadData();
        return view;
    }

    private void loadData() {
        HomeService homeService = ServiceManager.getService(HomeService.class);
        // Both requests run independently, and either one can fail without affecting the other.
        mSubscriptions.add(homeService.listBanner().compose(RxJavaUtil.<List<ExtendBarInfo>>applySchedulers())
                .subscribe(new Loaded<List<ExtendBarInfo>>() {
                    @Override
                    public void onNext(List<ExtendBarInfo> banners) {
                        showBanners(banners);
                    }
                }));
        mSubscriptions.add(homeService.listLatestCourse().compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulers())
                .subscribe(new Loaded<List<LatestCourseInfo>>() {
                    @Override
                    public void onNext(List<LatestCourseInfo> courses) {
                        mLatestCoursesAdapter.updateData(courses);
                    }
                }));
    }

    /** 每个推广位一页，云端配置开启时自动轮播 */
    private void showBanners(final List<ExtendBarInfo> banners) {
        // The child fragment manager is used because the pager lives inside this fragment. Each
        // position creates a banner page from that banner's six fields.
        mBannerPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ExtendBarInfo banner = banners.get(position);
                return HomeBannerBarFragment.newInstance(banner.getType(), banner.getLinkTitle(), banner.getImgUrl(),
                        banner.getResourceId(), banner.getLink(), banner.getPopularizeId());
            }

            @Override
            public int getCount() {
                return banners.size();
            }
        });
        // Any pending carousel callback is removed first, so a repeated banner load cannot start a
        // second rotation chain.
        mBannerPager.removeCallbacks(mCarousel);
        // When the setting is off, the banners stay put and are changed only by swiping.
        if (WelcomeLocalDataSource.getBannerAutoScroll()) {
            mBannerPager.postDelayed(mCarousel, CAROUSEL_INTERVAL);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled so their callbacks cannot touch views that are gone.
        mSubscriptions.clear();
        // The carousel must also stop here, or it would keep posting to a detached pager.
        mBannerPager.removeCallbacks(mCarousel);
        super.onDestroyView();
    }

    /** 首页数据加载失败时保持空白 */
    private abstract static class Loaded<T> implements Observer<T> {
        /**
         * Subclasses implement only onNext. Completion and errors are ignored, so a failed section
         * simply stays blank.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}

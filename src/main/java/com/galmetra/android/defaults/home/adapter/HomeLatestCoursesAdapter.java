/*
 * Shows a RecyclerView list of latest courses, each with a title, a category and a cover in either
 * a landscape or a portrait image view. updateData downloads each cover on a new thread, measures
 * it, stores a display size on the course and passes the resulting list to homeHandler, which
 * swaps it in and refreshes. onBindViewHolder then reads that size to choose which cover view to
 * show. Courses whose cover cannot be fetched or decoded, or that measure zero, are dropped from
 * the new list.
 */
package com.galmetra.android.defaults.home.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新课程item
 *
 */
public class HomeLatestCoursesAdapter extends RecyclerView.Adapter<HomeLatestCoursesAdapter.LatestCoursesViewHolder>{

	/**
	 * ViewHolder
	 */
	public class LatestCoursesViewHolder extends RecyclerView.ViewHolder{

		/**
		 * 课程封面
		 */
		ImageView cover, verticalCover;
		/**
		 * 课程名称、分类
		 */
		TextView name, category;
		LinearLayout verticalCoverLayout;
		
		public LatestCoursesViewHolder(View itemView) {
			super(itemView);
			cover = (ImageView) itemView.findViewById(R.id.home_latest_courses_list_item_cover_new);
			verticalCover = (ImageView) itemView.findViewById(R.id.home_latest_courses_list_item_vertical_cover);
			verticalCoverLayout = (LinearLayout) itemView.findViewById(R.id.home_latest_courses_list_item_vertical_cover_layout);
			name = (TextView) itemView.findViewById(R.id.home_latest_courses_list_item_name_new);
			category = (TextView) itemView.findViewById(R.id.home_latest_courses_list_item_category_new);
		}
	}
	
	/**
	 * Passed to ImageLoader, and supplies the activity when a course is clicked.
	 */
	private Fragment mFragment;
	/**
	 * Held as given, not copied, and replaced as a whole by homeHandler; null counts as an empty
	 * list.
	 */
	private List<LatestCourseInfo> mLatestCourseList;
	
	public HomeLatestCoursesAdapter(List<LatestCourseInfo> elsLatestCourseInfos, Fragment fragment) {
		mFragment = fragment;
		mLatestCourseList = elsLatestCourseInfos;
	}
	
	/**
	 * Returns at once; handleCourseData opens network connections, so it runs on a new thread. The
	 * visible list changes only later, through homeHandler, and the course objects passed in get
	 * their size fields set in place.
	 */
	public void updateData(final List<LatestCourseInfo> latestCourseList) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message message = new Message();
				message.obj = handleCourseData(latestCourseList);
				homeHandler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public LatestCoursesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_latest_course_item_new, null);
		LatestCoursesViewHolder viewHolder = new LatestCoursesViewHolder(view);
		return viewHolder;
	}

	@Override
	public int getItemCount() {

		return null == mLatestCourseList ? 0 : mLatestCourseList.size();
	}

	@Override
	public void onBindViewHolder(LatestCoursesViewHolder holder, int position) {

		final LatestCourseInfo courseInfo = mLatestCourseList.get(position);
		// With no measured size the defaults 166x92 apply, which are wider than high, so the
		// landscape cover is used.
		Integer coverWidth = null == courseInfo.getCoverWidth() ? 166 : courseInfo.getCoverWidth();
		Integer coverHeight = null == courseInfo.getCoverHeight() ? 92 : courseInfo.getCoverHeight();
		// Only a strictly wider cover uses the landscape view; a square one, stored as 166x166 by
		// handleCourseData, uses the portrait view.
		if(coverWidth > coverHeight){
			//宽度大于高度用横封面
			holder.cover.setVisibility(View.VISIBLE);
			holder.verticalCover.setVisibility(View.GONE);
			ImageLoader.setImageView(holder.cover, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img, mFragment);
		}else{
			//否则用竖封面
			holder.verticalCover.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.GONE);
			ImageLoader.setImageView(holder.verticalCover, courseInfo.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img, mFragment);
		}
		holder.name.setText(courseInfo.getCourseTitle());
		holder.category.setText(courseInfo.getCategoryName());
		// Set again on every bind, so a recycled holder opens the course now bound to it, by its
		// id.
		holder.verticalCoverLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ElsNativeUtil.checkUserCanLoadCourse(courseInfo.getId(), null,mFragment.getActivity());
					}
				});
	}
	
	/**
	 * Created with no Looper, so it runs on the thread that built the adapter; the list swap and
	 * notifyDataSetChanged therefore stay off the download thread.
	 */
	private Handler homeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				mLatestCourseList = (List<LatestCourseInfo>) msg.obj;
				notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 处理课程数据
	 * @param latestCourseList
	 */
	private List<LatestCourseInfo> handleCourseData(List<LatestCourseInfo> latestCourseList){
		List<LatestCourseInfo> lastestCourseInfo = new ArrayList<LatestCourseInfo>();

		for (LatestCourseInfo elsCourseInfo : latestCourseList) {
			HttpURLConnection conn = null;
			try {
				// A malformed URL, a failed request or an undecodable image, whose null bitmap
				// fails on getHeight, throws here or below; the trace is printed and the course is
				// skipped.
				URL coverUrl = new URL(elsCourseInfo.getCoverImgUrl());
				conn = (HttpURLConnection) coverUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// Both sides pass through ElsNativeUtil.px2dip before scaling; these unscaled
				// values are kept as the real size.
				float coverImageHeight = ElsNativeUtil.px2dip(MainApplication.getContext(), bitmap.getHeight());
				float coverImageWidth = ElsNativeUtil.px2dip(MainApplication.getContext(), bitmap.getWidth());
				elsCourseInfo.setCoverRealHeight(coverImageHeight);
				elsCourseInfo.setCoverRealWidth(coverImageWidth);
				// A zero side would make the ratio undefined, so that course is not added.
				if(coverImageHeight == 0 || coverImageWidth == 0){
				}else{
					// Example: 200x100 gives proportion 2 and 166x83; 83 is under 92, so it is
					// scaled to 92 high and 184 wide. A portrait 100x200 gives 46x92.
					float proportion = coverImageWidth / coverImageHeight;
					// Landscape fits a width of 166 and portrait a height of 92. Example: 120x100
					// gives ratio 1.2, so 166 wide and about 138.3 high; that is above 92, so it
					// is stored as 166x138 after the int casts truncate.
					if(proportion >= 1){
						coverImageHeight = 166.0F / proportion;
						coverImageWidth = 166.0F;
					}else{
						coverImageHeight = 92.0F;
						coverImageWidth = 92.0F * proportion;
					}
					// Portrait covers already sit at 92, so their factor here is 1.
					if(coverImageHeight <= 92.0F){
						float scaleHeightProportion = 92.0F / coverImageHeight;
						coverImageHeight = 92.0F;
						coverImageWidth = coverImageWidth * scaleHeightProportion;
					}
					elsCourseInfo.setCoverHeight((int)coverImageHeight);
					elsCourseInfo.setCoverWidth((int)coverImageWidth);
					lastestCourseInfo.add(elsCourseInfo);
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the cover stream on every path too.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return lastestCourseInfo;
	}
}

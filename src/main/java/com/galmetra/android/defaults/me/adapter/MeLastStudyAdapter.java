/*
 * Fills a paged list of recently studied courses. updateData runs loadData on a background thread,
 * which asks MeService.myStudyCourseList for a page of ten rows sorted by studyType and filtered
 * by studySchedule. Before the page goes to the base adapter's load handler, handleCourseData
 * downloads each cover, measures it and stores a display size in dp. fillHolderWithData later uses
 * that size to choose between a landscape and a portrait image view. Rows are recycled through a
 * ViewHolder kept in the view tag, and covers load through Glide with the session id header.
 */
package com.galmetra.android.defaults.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description：最近学习列表数据适配器
 */

public class MeLastStudyAdapter extends BaseListViewAdapter<MyCourseStudy> {
    /**
     * Inflates the row layout in getItemView; it is built once from the constructor's context.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Used for the px-to-dp conversion, for Glide and for the default-image fallback.
     */
    private Context context;
    /**
     * Sent to the server as the page sort name on every request.
     */
    private String studyType;
    /**
     * Sent as the course status filter of every request.
     */
    private String studySchedule;

    /**
     * Description:构造函数
     */
    public MeLastStudyAdapter(TbcListView listView, Context context,String studyType,String studySchedule) {
        super(listView);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.studyType=studyType;
        this.studySchedule=studySchedule;
    }


    /**
     * Loads one page and posts it to the base adapter's load handler. bloadingNext is handed to
     * getPage to build the request page, and it also marks the message so the handler knows
     * whether this is a next page or a first load.
     */
    @Override
    public void updateData(final boolean bloadingNext) {
        if (bloadingNext) {
            // When loading more, any footer is removed first, and then the list is put into the
            // LOADING state.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole load runs on this worker thread because loadData calls execute
                // synchronously and handleCourseData opens HTTP connections, and Android does not
                // allow network access on the main thread.
                final Page<MyCourseStudy> result = loadData(getPage(bloadingNext));
                Page<MyCourseStudy> resultPage = null;
                // A null, row-less or empty page is sent as a null obj, so the handler sees no
                // page rather than an empty list. Cover sizes are measured only for non-empty
                // pages.
                if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                    resultPage = result;
                    List<MyCourseStudy> courseInfoList = result.getRows();
                    handleCourseData(courseInfoList);
                }
                Message mes = Message.obtain();
                mes.obj = resultPage;
                // A value of 1 marks a next-page load and 0 marks a first load, matching the
                // bloadingNext flag.
                mes.what = bloadingNext ? 1 : 0;
                getLoadDataHandler().sendMessage(mes);
            }
        }).start();
    }


    //处理课程图片，截取真实宽高，以及比例等
    private void handleCourseData(List<MyCourseStudy> courseInfoList) {
        // Each cover is downloaded in full and decoded just to read its pixel size. An exception
        // for one course is caught, and the loop moves on, leaving that course's display size
        // unset.
        for (MyCourseStudy elsCourseInfo : courseInfoList) {
            HttpURLConnection conn = null;
            try {
                URL coverUrl = new URL(elsCourseInfo.getCouserImage());
                conn = (HttpURLConnection) coverUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // If the data cannot be decoded, decodeStream returns null and the next line
                // throws, which the catch below absorbs.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // Pixel sizes are turned into dp through ElsNativeUtil.px2dip against this
                // adapter's context, so the later 135 and 75 targets are dp values.
                float coverImageHeight = ElsNativeUtil.px2dip(context, bitmap.getHeight());
                float coverImageWidth = ElsNativeUtil.px2dip(context, bitmap.getWidth());
                elsCourseInfo.setCoverRealHeight(coverImageHeight); // 获取实际高度
                elsCourseInfo.setCoverRealWidth(coverImageWidth); // 获取实际宽度
                // A zero dimension would make the ratio divide by zero. Such courses keep only
                // their real size and get no display size, so they later fall back to the 135x75
                // default.
                if (coverImageHeight == 0 || coverImageWidth == 0) {
                    continue;
                }

                // Landscape covers get width 135 and a height from the ratio, e.g. 270x150 dp
                // gives ratio 1.8 and 135x75. Portrait covers get height 75 and width = 75 *
                // ratio, e.g. 150x300 gives ratio 0.5 and 37.5x75.
                float ratio = coverImageWidth / coverImageHeight;
                if (ratio >= 1) {
                    coverImageWidth = 135;
                    coverImageHeight = coverImageWidth / ratio;
                } else {
                    coverImageHeight = 75;
                    coverImageWidth = coverImageHeight * ratio;
                }
                // Landscape results shorter than 75 are scaled up to a height of 75 with the ratio
                // kept. For example, 540x200 gives ratio 2.7, which becomes 135x50 and then, with
                // scale 1.5, 202.5x75. Portrait results are already exactly 75 high, so the scale
                // is 1 and nothing changes.
                if (coverImageHeight <= 75) {
                    float scale = 75 / coverImageHeight;
                    coverImageHeight = 75;
                    coverImageWidth *= scale;
                }

                // The casts truncate toward zero, so 202.5 is stored as 202 and 37.5 as 37.
                elsCourseInfo.setCoverHeight((int) coverImageHeight);
                elsCourseInfo.setCoverWidth((int) coverImageWidth);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cover stream on every path too.
                if (conn != null) {
                    conn.disconnect();
                }
            }
       }
    }


    /**
     * Description 加载数据(需要重载)
     *
     * @param page
     * @return Page<T>
     */
    @Override
    public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
        // Called on the worker thread from updateData. It returns null when the call throws, and
        // also when response.body() is null, as it is for a non-successful HTTP response, so both
        // failures reach the caller as no page.
        Page<MyCourseStudy> listPage = null;
        // The page from getPage is changed in place before it is sent as the request body: a fixed
        // size of ten, rows cleared, and studyType as the sort name.
        page.setPageSize(10);
        page.setRows(null);
        page.setSortName(studyType);
        MeQueryCondition condition=new MeQueryCondition();
        condition.setCourseStatus(studySchedule);
        try {
            MeService meService = ServiceManager.getCallService(MeService.class);
            Call<Page<MyCourseStudy>> call = meService.myStudyCourseList(page, condition);
            // execute blocks until the HTTP exchange finishes, which is why loadData must not run
            // on the main thread.
            Response<Page<MyCourseStudy>> response = call.execute();
            listPage = response.body();
        } catch (Exception e) {
            LogUtil.error("获取我的学习课程列表失败，接口为：myStudyCourseList", e);
        }
        return listPage;
    }

    @Override
    protected void updateMainView(Message msg) {

    }


    /**
     * Description:填充列表项
     *
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once. A recycled row takes the holder
        // stored in its tag, so every field below must be reset by fillHolderWithData.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.me_course_item_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            viewHolder.courseAuthor = (TextView) convertView.findViewById(R.id.native_course_author);
            viewHolder.currentStep = (TextView) convertView.findViewById(R.id.els_course_step);
            viewHolder.finishCondition = (TextView) convertView.findViewById(R.id.els_course_condition);
            viewHolder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            viewHolder.courseCoverVertical = (ImageView) convertView.findViewById(R.id.native_course_vertical_cover);
            viewHolder.imageViewMustStudy=(ImageView) convertView.findViewById(R.id.els_img_must_study);
            viewHolder.imageViewCanNotStudy=(ImageView) convertView.findViewById(R.id.els_can_not_study);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // itemList is the base adapter's list; position indexes it directly.
        MyCourseStudy myCourseStudy = itemList.get(position);
        fillHolderWithData(viewHolder, myCourseStudy);
        return convertView;
    }

    private void fillHolderWithData(ViewHolder viewHolder, MyCourseStudy myCourseStudy) {
        viewHolder.courseName.setText(myCourseStudy.getCourseName());
        // Courses whose display size was never set, because measurement failed or a dimension was
        // zero, default to 135x75 and so show in the landscape view.
        Integer coverWidth = myCourseStudy.getCoverWidth() == null ? 135 : myCourseStudy.getCoverWidth();
        Integer coverHeight = myCourseStudy.getCoverHeight() == null ? 75 : myCourseStudy.getCoverHeight();
        // Only a cover that is strictly wider uses courseCover. A square or taller one uses the
        // vertical view, so a measured 135x135 cover goes vertical. The other view is hidden so
        // that a recycled row shows a single cover.
        if (coverWidth > coverHeight) {
            viewHolder.courseCover.setVisibility(View.VISIBLE);
            viewHolder.courseCoverVertical.setVisibility(View.GONE);
           if (StringUtils.isNotEmpty(myCourseStudy.getCouserImage())) {
                // The request carries the current session id as an elnsessionid header. The same
                // default drawable stands in while loading and on error.
                GlideUrl glideUrl = new GlideUrl(
                        myCourseStudy.getCouserImage(),
                        new LazyHeaders.Builder()
                                .addHeader("elnsessionid", MainApplication.getSessionId())
                                .build()
                );
                Glide.with(context).load(glideUrl).placeholder(R.drawable.study_latest_subject_default_cover).error(R.drawable.study_latest_subject_default_cover).crossFade().into(viewHolder.courseCover);
            } else {
                // With an empty image URL, the cover is handed to ImageLoader with the transverse
                // default image instead of going through Glide.
                ImageLoader.setImageView(viewHolder.courseCover, myCourseStudy.getCouserImage(), R.drawable.els_cover_default_transverse_img, context);
            }
        } else {
            viewHolder.courseCoverVertical.setVisibility(View.VISIBLE);
            viewHolder.courseCover.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(myCourseStudy.getCouserImage())) {
                GlideUrl glideUrl = new GlideUrl(
                        myCourseStudy.getCouserImage(),
                        new LazyHeaders.Builder()
                                .addHeader("elnsessionid", MainApplication.getSessionId())
                                .build()
                );
                Glide.with(context).load(glideUrl).placeholder(R.drawable.study_latest_subject_default_cover).error(R.drawable.study_latest_subject_default_cover).crossFade().into(viewHolder.courseCoverVertical);
            } else {
                ImageLoader.setImageView(viewHolder.courseCoverVertical, myCourseStudy.getCouserImage(), R.drawable.els_cover_default_transverse_img, context);
            }
        }

        // Progress, finish condition and badges are only filled when course info is present;
        // otherwise they are cleared, so a recycled row shows nothing of its earlier course.
        if(myCourseStudy.getCourseInfo()!=null) {
            if(myCourseStudy.getGetScoreTime()!=null){ //如果已经结束，则不考虑进度
                viewHolder.currentStep.setText("当前进度：已完成");
            }else { //没有完成时间，则属于当前进行，进度为实际值
                // The empty-string concatenation turns the step into text, so a null step reaches
                // MeCourseUtil.getCourseStep as the text null.
                viewHolder.currentStep.setText("当前进度：" +MeCourseUtil.getCourseStep(""+myCourseStudy.getCurrentStep()));
            }

            viewHolder.finishCondition.setText("结业条件："+MeCourseUtil.getCourseStep(""+myCourseStudy.getFinishCondition()));
            // SELECTIVE shows the imageViewCanNotStudy badge, MUST shows imageViewMustStudy, and
            // SELF hides both. Any other value leaves the badges as the recycled row last had
            // them.
            if(myCourseStudy.getCourseStudyType().equals("SELECTIVE")){//自选
                viewHolder.imageViewCanNotStudy.setVisibility(View.VISIBLE);
                viewHolder.imageViewMustStudy.setVisibility(View.GONE);
            }else if(myCourseStudy.getCourseStudyType().equals("MUST")){   //必修
                viewHolder.imageViewCanNotStudy.setVisibility(View.GONE);
                viewHolder.imageViewMustStudy.setVisibility(View.VISIBLE);
            } else if(myCourseStudy.getCourseStudyType().equals("SELF")){  //自行补训
               viewHolder.imageViewCanNotStudy.setVisibility(View.GONE);
               viewHolder.imageViewMustStudy.setVisibility(View.GONE);
           }

        } else {
            viewHolder.currentStep.setText("");
            viewHolder.finishCondition.setText("");
            viewHolder.imageViewCanNotStudy.setVisibility(View.GONE);
            viewHolder.imageViewMustStudy.setVisibility(View.GONE);
        }
    }

    /**
     * Caches a row's views in its tag so that findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView courseName;
        TextView courseAuthor;
        TextView currentStep;
        TextView finishCondition;
        ImageView courseCover;
        ImageView courseCoverVertical;
        ImageView imageViewMustStudy;
        ImageView imageViewCanNotStudy;
    }

}

/*
 * A paged list adapter that answers each requested page by calling the search endpoint with the
 * keyword and category fixed at construction. Each row shows one course title.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 课程搜索结果：按关键词与分类分页查询
 */
public class SearchCourseAdapter extends BaseListViewAdapter<ElsCourseInfo> {

    private LayoutInflater mLayoutInflater;
    private String keyword;
    private String categoryId;

    public SearchCourseAdapter(TbcListView listView, Context context, String keyword, String categoryId) {
        super(listView);
        mLayoutInflater = LayoutInflater.from(context);
        this.keyword = keyword;
        this.categoryId = categoryId;
    }

    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        // Stays null when the request throws, and is also null when the response has no body.
        Page<ElsCourseInfo> listPage = null;
        try {
            ElsService elsService = ServiceManager.getCallService(ElsService.class);
            // execute() runs the request on the calling thread and blocks until the response
            // arrives.
            listPage = elsService.searchCourse(page, keyword, categoryId).execute().body();
        } catch (Exception e) {
            LogUtil.error("搜索课程失败，接口为：searchCourse", e);
        }
        return listPage;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and the root of simple_list_item_1 is a TextView, which
            // the cast below relies on.
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(itemList.get(position).getCourseTitle());
        return convertView;
    }

    /**
     * No extra work is done on the main view after a page loads.
     */
    @Override
    protected void updateMainView(Message msg) {
    }
}

/*
 * Base adapter for TbcListView that loads pages off the main thread and either appends them or
 * replaces its items. updateData marks the list LOADING and runs loadData on a new thread with the
 * page from getPage. The result is posted to a main-looper handler, which merges the rows, counts
 * loaded pages and sets the footer to MORE or NO_MORE. It then notifies the list and calls
 * updateMainView.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>TbcListView的分页适配器</b></p>
 * 子类实现loadData取一页数据（在后台线程调用）与getItemView显示一项。
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

	protected TbcListView listView;
	protected List<T> itemList = new ArrayList<>();
	/** 已加载的页数 */
	private int loadedPageNo;

	private final Handler loadDataHandler = new Handler(Looper.getMainLooper()) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Page<T> page = (Page<T>) msg.obj;
			// what为1时追加下一页，为0时替换为第一页
			if (msg.what == 0) {
				itemList.clear();
				loadedPageNo = 0;
			}
			List<T> rows = page == null ? null : page.getRows();
			if (rows != null && !rows.isEmpty()) {
				itemList.addAll(rows);
				// The count rises only for non-empty pages, so an empty reply does not move the
				// next page number.
				loadedPageNo++;
			}
			// More pages are expected only when this page came back full and the total, if
			// positive, is not yet reached. With page size 10 and total 25, pages of 10, 10 and
			// then 5 give MORE, MORE, NO_MORE. A null page skips getPageSize by short-circuit and
			// gives NO_MORE.
			boolean hasMore = rows != null && rows.size() >= page.getPageSize()
					&& (page.getTotal() <= 0 || itemList.size() < page.getTotal());
			listView.updateState(hasMore ? TbcListView.State.MORE : TbcListView.State.NO_MORE);
			notifyDataSetChanged();
			updateMainView(msg);
		}
	};

	public BaseListViewAdapter(TbcListView listView) {
		this.listView = listView;
		listView.setTbcAdapter(this);
	}

	/**
	 * 要加载的页：下一页或第一页
	 */
	public Page<T> getPage(boolean bloadingNext) {
		Page<T> page = new Page<>();
		page.setPageNo(bloadingNext ? loadedPageNo + 1 : 1);
		return page;
	}

	public Handler getLoadDataHandler() {
		return loadDataHandler;
	}

	/**
	 * 在后台线程加载数据，结果交给getLoadDataHandler
	 */
	public void updateData(final boolean bloadingNext) {
		listView.updateState(TbcListView.State.LOADING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = loadData(getPage(bloadingNext));
				msg.what = bloadingNext ? 1 : 0;
				loadDataHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 加载一页数据，失败时返回null
	 */
	public abstract Page<T> loadData(Page<T> page);

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	/**
	 * 数据显示后更新列表外的界面
	 */
	protected abstract void updateMainView(Message msg);

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}

/*
 * ListView that loads further pages when scrolled to its end and shows the load state in a footer
 * text. The scroll listener calls the registered adapter's updateData(true) only while the state
 * is MORE. updateData switches the state to LOADING at once, so repeated scroll events do not
 * start parallel loads, and the adapter later sets MORE or NO_MORE.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * <p><b>分页列表：滑到底部时由适配器加载下一页，底部显示加载状态</b></p>
 */
public class TbcListView extends ListView {

	public enum State {
		/** 正在加载 */
		LOADING,
		/** 还有下一页 */
		MORE,
		/** 已全部加载 */
		NO_MORE
	}

	public final TextView footerView;
	private State state = State.MORE;
	private BaseListViewAdapter<?> tbcAdapter;

	public TbcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		// Converts 12 density-independent pixels to pixels, for example 24 at a density of 2.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footerView.setPadding(padding, padding, padding, padding);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 最后一项可见且还有下一页时加载下一页
				if (tbcAdapter != null && state == State.MORE && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					tbcAdapter.updateData(true);
				}
			}
		});
	}

	void setTbcAdapter(BaseListViewAdapter<?> adapter) {
		this.tbcAdapter = adapter;
	}

	public State getState() {
		return state;
	}

	/**
	 * 更新加载状态与底部文字
	 */
	public void updateState(State state) {
		this.state = state;
		if (state == State.LOADING) {
			footerView.setText("正在加载…");
		} else if (state == State.NO_MORE) {
			footerView.setText("没有更多了");
		} else {
			footerView.setText("");
		}
		// The footer is added on the first state update only, as a non-selectable item.
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView, null, false);
		}
	}
}

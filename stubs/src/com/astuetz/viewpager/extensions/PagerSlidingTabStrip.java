// Stand-in for PagerSlidingTabStrip (com.astuetz.viewpager.extensions, Andreas Stuetz): not the real
// library. A row of tabs sharing the width, one per page of a ViewPager, each the view that the
// pager's adapter (a TabCustomViewProvider) gives; tapping a tab shows its page.
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends LinearLayout {

	public interface TabCustomViewProvider {
		View getPageTabCustomView(int position);
	}

	private ViewPager pager;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		notifyDataSetChanged();
	}

	/** Builds the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		removeAllViews();
		TabCustomViewProvider provider = (TabCustomViewProvider) pager.getAdapter();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = provider.getPageTabCustomView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
	}
}

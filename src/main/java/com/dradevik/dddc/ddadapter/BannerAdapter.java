/*
 * ViewPager adapter for the home banner. With two or more banners it reports Integer.MAX_VALUE
 * pages and maps each page position to banner position % size, so paging forward wraps around;
 * with one banner or none it reports the real count. Each page is a new ImageView, and a click
 * opens WebViewActivity for the banner's activity id.
 */
package com.dradevik.dddc.ddadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradevik.dddc.ddactivity.WebViewActivity;
import com.dradevik.dddc.ddbean.BannerList;
import com.dradevik.dddc.ddutils.ImageLoaderUtil;

import java.util.List;

/**
 * 首页轮播图的适配器。多于一张时页数很大，第 position 页显示第 position % size 张，
 * 可以一直向后翻；点击带活动id的图片打开该活动的网页。
 */
public class BannerAdapter extends PagerAdapter {
	private Context context;
	private List<BannerList> bannerList;

	public BannerAdapter(Context context, List<BannerList> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
	}

	/**
	 * Replaces the list without notifying the pager, so the caller needs to call
	 * notifyDataSetChanged.
	 */
	public void setBannecontextrList(List<BannerList> bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		// The huge count is used only above one banner, so a single banner cannot be swiped.
		return bannerList.size() > 1 ? Integer.MAX_VALUE : bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// 数据更新后重建所有页
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 banners page 7 shows banner 7 % 3 = 1. An empty list never reaches
		// this point, because getCount is then 0.
		final BannerList banner = bannerList.get(position % bannerList.size());
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderUtil.Load(banner.getBannerImageName(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on a banner without an activity id are ignored.
				if (!TextUtils.isEmpty(banner.getActivityId())) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("bizType", "activity");
					intent.putExtra("bizId", banner.getActivityId());
					context.startActivity(intent);
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Feeds a ViewPager with one stretched ImageView per advert. addAll appends and calls
 * notifyDataSetChanged so the pager reads getCount again. instantiateItem builds a page, starts
 * the image load, wires the tap and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.lorvatia.winshang.adpater;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvatia.winshang.entity.AdvertList;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of advert images; a tap opens the advert's link in the browser.
 */
public class AdvertPagerAdapter extends PagerAdapter {

	private final Context context;
	/**
	 * Only grows: addAll appends and nothing removes, so getAdvertTitle(i) and page i stay aligned
	 * in arrival order.
	 */
	private final List<AdvertList.Advert> adverts = new ArrayList<AdvertList.Advert>();

	public AdvertPagerAdapter(Context context) {
		this.context = context;
	}

	public void addAll(List<AdvertList.Advert> list) {
		adverts.addAll(list);
		notifyDataSetChanged();
	}

	public String getAdvertTitle(int position) {
		return adverts.get(position).getTitle();
	}

	@Override
	public int getCount() {
		return adverts.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AdvertList.Advert advert = adverts.get(position);
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the final advert, so each page opens its own advert's url
				// as an ACTION_VIEW intent.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getUrl())));
			}
		});
		// Loading is asynchronous, so the picture appears in this view later.
		ImageLoader.getInstance().displayImage(advert.getImageUrl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

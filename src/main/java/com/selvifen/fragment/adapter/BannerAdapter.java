/*
 * Supplies a ViewPager with image pages built from a list of banners passed to setImgList. With no
 * list it offers a single default image. With a list it reports a near-endless page count and maps
 * each position back into the list by remainder, so paging wraps around. Tapping a banner that has
 * a URL opens WebActivity with that URL and the banner's title.
 */
package com.selvifen.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.comotech.vv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvifen.activity.WebActivity;
import com.selvifen.model.Banner;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<Banner> beanList;
    private Context context;

    public void setImgList(List<Banner> list) {
        this.beanList = list;
    }

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives one page. Any non-null list, even an empty one, gives
        // Integer.MAX_VALUE pages so the pager can keep scrolling.
        return beanList == null ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView;
        // An empty list falls back to the default image just as null does, so every one of the
        // endless pages shows that image.
        if (beanList == null || beanList.size() == 0) {
            imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.vv_banner_default);
            imageView.setClickable(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
        } else {
            // Wraps the page position into the list. With 3 banners, position 7 gives 7 % 3 = 1,
            // which is the second banner.
            int pos = position % beanList.size();
            final Banner advImageUrlBean = beanList.get(pos);
            imageView = new ImageView(context);
            imageView.setClickable(true);
            // The banner is carried on the view's tag and read back in the click handler.
            imageView.setTag(advImageUrlBean);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner adv = (Banner) v.getTag();
                    if (!TextUtils.isEmpty(adv.getUrl())) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", adv.getUrl());
                        intent.putExtra("title", adv.getB_title());
                        context.startActivity(intent);
                    }
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(advImageUrlBean.getImg_url())) {
                ImageLoader.getInstance().displayImage(advImageUrlBean.getImg_url(), imageView);
            }
            container.addView(imageView);
        }
        return imageView;
    }
}

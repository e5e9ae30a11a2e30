/*
 * Lets the banner library load each slide with Glide: an Ads item is swapped for its image
 * address, and any other object goes to Glide unchanged.
 */
package com.dalvarex.ccbcampus.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvarex.ccbcampus.bean.Ads;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载：用Glide加载广告的图片
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object image = path instanceof Ads ? ((Ads) path).getImage() : path;
        Glide.with(context).load(image).into(imageView);
    }
}

/*
 * Supplies images for HTML text. getDrawable returns an empty placeholder at once and starts a
 * Glide bitmap load. When the bitmap arrives, the placeholder takes its drawable and size, and the
 * TextView's text is set again so the image is laid out and drawn.
 */
package com.dalvarex.ccbcampus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 文章中的图片：先占位，图片加载完成后重新设置文字使其显示
 */
public class MyImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public MyImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A placeholder is needed because the HTML parser calls this method synchronously and
        // cannot wait for the network.
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                // The bounds are the bitmap's pixel size: a 600×400 image takes 600×400 px, not
                // scaled to density or view width.
                drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                urlDrawable.drawable = drawable;
                urlDrawable.setBounds(drawable.getBounds());
                // Setting the same text again makes the TextView measure and draw its image spans
                // again with the new bounds.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the load finishes. A load that never completes leaves it empty
            // with zero bounds.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}

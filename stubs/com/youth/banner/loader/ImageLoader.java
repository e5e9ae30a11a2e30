/*
 * Stand-in for the banner library's image loader (no registry here serves the library): only the
 * member the app calls. The app's GlideImageLoader fills it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

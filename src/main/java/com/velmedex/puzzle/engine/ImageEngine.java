package com.velmedex.puzzle.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Abstraction over image loading so callers don't depend on Glide directly.
 */
public interface ImageEngine {
    /**
     * 加载图片
     */
    void loadPhoto(Context context, String url, ImageView imageView);

    /**
     * 加载gif图片 不播放gif动画
     */
    void loadGifAsBitmap(Context context, String url, ImageView imageView);

    /**
     * 加载gif动画  播放gif动画
     */
    void loadGif(Context context, String url, ImageView imageView);


    /**
     * 同步获取缓存图片
     * @param context
     * @param url
     * @return
     * @throws Exception
     */
    Bitmap getCacheBitmap(Context context, String url, int width, int height) throws Exception;
}

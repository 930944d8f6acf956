/*
 * Static helpers that push images into ImageViews through Glide. Each one fixes a combination of
 * source type (URL string, Uri, resource id or any object), placeholder and error image, disk
 * caching, and a shape or blur transformation. Most requests are built with the shared
 * MusicApp.mContext, while imageLoaderCircleBitmap and the imageLoaderCircle overloads use the
 * view's own context. Several string overloads fall back to the resource-id overload when the
 * address is missing. A separate helper rewrites one kind of image address to a larger size
 * variant.
 */
package com.ly.mmusic.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.ui.transfrom.GlideCircleTransform;
import com.ly.mmusic.ui.transfrom.GlideRoundCornerTransform;
import com.ly.mmusic.ui.widget.CropCircleTransformation;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoaderManager {
    public static void imageLoader(final ImageView view, final String url) {
        // An empty or null url, or a null view, leaves the view untouched, so any image already
        // shown stays.
        if (!TextUtils.isEmpty(url) && view != null) {
            // DiskCacheStrategy.ALL keeps both the source and the transformed copies on disk, so
            // later loads of the same address can skip the network.
            Glide.with(MusicApp.mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(view);
        }
    }

    public static void imageLoader(final ImageView view, final Uri uri) {
        Glide.with(MusicApp.mContext)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(view);
    }

    public static void imageLoader(final ImageView view, final int placeholder, final String url) {
        // A null or empty url shows the placeholder resource itself, through the resource-id
        // overload, instead of starting a URL load.
        if (url == null || url.equals("")) {
            imageLoader(view, placeholder);
        } else {

            // Values starting with http are loaded as strings; anything else, such as a local path
            // like /storage/covers/a.jpg, is parsed into a Uri first. The placeholder doubles as
            // the error image.
            Glide.with(MusicApp.mContext)
                    .load(url.startsWith("http") ? url : Uri.parse(url))
                    .placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(placeholder)
                    .into(view);
        }
    }

    public static void imageLoader(final ImageView view, final int placeholder, final Uri uri) {
        Glide.with(MusicApp.mContext)
                .load(uri)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(placeholder)
                .into(view);
    }

    public static void imageLoaderWithCrop(ImageView view, int placeholder, Object url) {
        // The Object source lets callers pass a string, Uri, file or resource id;
        // CropCircleTransformation crops the bitmap to a circle.
        Glide.with(MusicApp.mContext)
                .load(url)
                .bitmapTransform(new CropCircleTransformation(view.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder)
                .into(view);
    }

    public static void imageLoader(final ImageView view, final int resId) {
        if (view != null) {
            // An IllegalArgumentException thrown while this request is built is printed and
            // swallowed, so it does not reach the caller.
            try {
                // The same resource serves as the error image.
                Glide.with(MusicApp.mContext)
                        .load(resId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .error(resId)
                        .into(view);
            } catch (IllegalArgumentException  e){
                e.printStackTrace();
            }
        }
    }

    public static void imageLoaderDefault(final ImageView view, int placeholder, final String url) {
        // One-line variant with a placeholder and an error image, but with no null checks and no
        // fade.
        Glide.with(MusicApp.mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void imageLoaderCircleBitmap(final ImageView view,int placeholder, final String url){
        if (view == null || url == null){
            return;
        }
        // The Uri is parsed up front but is used only when url does not start with http.
        Uri uri = Uri.parse(url);
        // Uses the view's context and a 1000 millisecond cross-fade.
        Glide.with(view.getContext())
                .load(url.startsWith("http") ? url : uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(view.getContext()))
                .placeholder(placeholder)
                .error(placeholder)
                .crossFade(1000)
                .into(view);
    }

    public static void imageLoaderBlurry(final ImageView view,int placeholder, Object url){
        // The blur uses radius 14 and sampling 3; dontAnimate makes the blurred image appear
        // without a fade.
        Glide.with(MusicApp.mContext).load(url).dontAnimate().bitmapTransform(new BlurTransformation(MusicApp.mContext, 14, 3)).into(view);
    }

    public static void imageLoaderBlurry(final ImageView view, int resId){
        // If loading fails, resId is shown as the error image, and that image is not blurred.
        Glide.with(MusicApp.mContext).load(resId).dontAnimate().error(resId).bitmapTransform(new BlurTransformation(MusicApp.mContext, 14, 3)).into(view);
    }

    public static void imageLoaderBlurry(final ImageView view, String url){
        Glide.with(MusicApp.mContext).load(url).dontAnimate().bitmapTransform(new BlurTransformation(MusicApp.mContext, 14, 3)).into(view);
    }

    public static void imageLoaderCircle(final ImageView view,int placeholder, final String url){
        // A null url shows the placeholder through the resource-id overload, which does not crop
        // it to a circle.
        if (url != null) {
            Glide.with(view.getContext())
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new GlideCircleTransform(view.getContext()))
                    .into(view);
        }else{
            imageLoader(view, placeholder);
        }
    }

    public static void imageLoaderCircle(final ImageView view,int placeholder, final Uri uri) {
        // Same fallback as the string overload: a null Uri shows the uncropped placeholder.
        if (uri != null) {
            Glide.with(view.getContext())
                    .load(uri)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .transform(new GlideCircleTransform(view.getContext()))
                    .into(view);
        }else{
            imageLoader(view, placeholder);
        }
    }

    public static void imageLoaderCircle(final ImageView view,int resId) {

            // The resource id is used as the source, the placeholder and the error image alike.
            Glide.with(view.getContext())
                    .load(resId)
                    .placeholder(resId)
                    .error(resId)
                    .transform(new GlideCircleTransform(view.getContext()))
                    .into(view);

    }

    public static void imageLoaderDefaultCorner(final ImageView view, final int placeholder, String url, float round){
        // Returns early when the view is null or has no context.
        if (view == null || view.getContext() == null){
            return;
        }
        // skipMemoryCache makes each call transform the image again, while the disk cache still
        // applies. CenterCrop runs before the rounded-corner transform, so the corners are cut on
        // the final cropped frame, with round passed as the corner size.
        Glide.with(MusicApp.mContext)
                .load(url)
                .placeholder(placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new CenterCrop(view.getContext()), new GlideRoundCornerTransform(view.getContext(),round))
                .into(view);
    }

    /**
     * Resource-id twin of the url version above, with the same early return and the same
     * crop-then-corner order.
     */
    public static void imageLoaderDefaultCorner(final ImageView view, final int placeholder, int resId, float round){
        if (view == null || view.getContext() == null){
            return;
        }
        Glide.with(MusicApp.mContext)
                .load(resId)
                .placeholder(placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .transform(new CenterCrop(view.getContext()), new GlideRoundCornerTransform(view.getContext(),round))
                .into(view);
    }

    /**
     * 获取大图路径
     */
    public static String getLargeImageUrl(String orignalPath){
        // Stays null when orignalPath is null, so a null input comes back as null.
        String extendLarge = null;
        if (orignalPath != null) {
            // Only addresses that start with http or https followed by the i1 host prefix are
            // rewritten. For example, a path ending in abc-large.jpg becomes abc-t500x500.jpg,
            // while a matching path without -large. comes back unchanged from replace.
            if (orignalPath.startsWith("https://i1") || orignalPath.startsWith("http://i1")) {
                extendLarge = orignalPath.replace("-large.", "-t500x500.");
            }else {
                // Any other address is returned as it is.
                return orignalPath;
            }
        }
        return extendLarge;
    }

}

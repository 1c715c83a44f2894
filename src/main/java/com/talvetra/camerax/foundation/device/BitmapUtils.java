/*
 * Bitmap helpers: stitch every RecyclerView item into one wide image, split or crop a bitmap
 * horizontally, copy raw pixels into a byte array, and set equal side margins on TabLayout tabs.
 * The methods are independent and share no state. splitInHalf always recycles its source, and the
 * crop helpers do so when safe is true, in each case only once a distinct copy exists, so callers
 * must not reuse the source afterwards.
 */
package com.talvetra.camerax.foundation.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.foundation.util.AppContextHolder;

import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * Draws every adapter item side by side, 15 dp apart, into one bitmap. Items are bound into
     * fresh view holders, not taken from the screen. Returns null when there is no adapter or no item could be drawn.
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            final int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int totalWidth = 0;

            // With LruCache's default sizeOf of 1 per entry this limit counts bitmaps, not
            // kilobytes; a 256 MB heap gives 262144 / 8 = 32768 entries. Beyond that, the oldest
            // entries would be evicted and then skipped in the drawing loop.
            final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                // Each item gets a new holder of its own view type and is bound here, so
                // off-screen items are drawn too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is unconstrained so the item takes its natural width; height is forced to
                // the RecyclerView's current height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                // An item whose drawing cache comes back null adds nothing to totalWidth and is
                // skipped in the drawing loop.
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {

                    bitmapCache.put(String.valueOf(i), drawingCache);
                    // Each drawn item adds its width plus a 15 dp gap, so a trailing gap follows
                    // the last item; two 100 px items with a 30 px gap give 260 px.
                    totalWidth += holder.itemView.getMeasuredWidth() + AppContextHolder.dpToPx(15.0F);
                }
                height = height + holder.itemView.getMeasuredHeight();
            }
            // With no items the width is 0, which Bitmap.createBitmap rejects, so null is returned.
            if (totalWidth == 0) {
                return null;
            }
            // The height is the RecyclerView's measured height, not a sum of item heights.
            bigBitmap = Bitmap.createBitmap(totalWidth, recyclerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = recyclerView.getBackground();
            // Only a solid ColorDrawable background is painted behind the items; any other
            // background leaves the new ARGB_8888 bitmap transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            int left = 0;
            for (int i = 0; i < size; i++) {
                // Looked up with the same index key used when storing; a missing key means that
                // item had no drawing cache.
                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                if (bitmap == null) {
                    continue;
                }
                bigCanvas.drawBitmap(bitmap, left, 0, paint);
                // left is the horizontal offset. It advances by the same width plus gap that was
                // summed above.
                left = left + bitmap.getWidth() + AppContextHolder.dpToPx(15.0F);
                // Each item's cache bitmap is recycled once it has been drawn into the big bitmap.
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * 将一张图片平分成左右两张图片
     */
    public static Bitmap[] splitInHalf(Bitmap src) {
        // Both halves are width / 2 wide, so with an odd width the last column is dropped: width
        // 101 gives two 50 px halves starting at x 0 and 50.
        Bitmap left = Bitmap.createBitmap(src, 0, 0, src.getWidth() / 2, src.getHeight());
        Bitmap right = Bitmap.createBitmap(src, src.getWidth() / 2, 0, src.getWidth() / 2, src.getHeight());
        // Bitmap.createBitmap may return the source itself when the region covers it whole; the
        // source is recycled only when both halves are separate bitmaps.
        if (!src.equals(left) && !src.equals(right)) {
            src.recycle();
        }
        return new Bitmap[]{left, right};
    }

    /**
     * Keeps the leftmost cropWidth columns; with safe true the source is recycled unless
     * createBitmap returned it unchanged, as when cropWidth equals the full width.
     */
    public static Bitmap cropLeft(Bitmap src, int cropWidth, boolean safe) {
        Bitmap left = Bitmap.createBitmap(src, 0, 0, cropWidth, src.getHeight());
        if (safe) {
            if (src != null && !src.equals(left) && !src.isRecycled())
                src.recycle();
        }
        return left;
    }

    public static Bitmap cropRight(Bitmap src, int cropWidth, boolean safe) {
        // Starts at x = width - cropWidth, so a 300 px bitmap with cropWidth 100 keeps columns 200
        // to 299; recycling follows the same rule as cropLeft.
        Bitmap right = Bitmap.createBitmap(src, src.getWidth() - cropWidth, 0, cropWidth, src.getHeight());
        if (safe) {
            if (src != null && !src.equals(right) && !src.isRecycled())
                src.recycle();
        }
        return right;
    }

    /**
     * 将一个bitmap对象转换成byte[]
     */
    public static byte[] toByteArray(Bitmap bmp) {
        byte[] array = null;
        if (bmp == null) {
            throw new IllegalArgumentException("this bitmap is null");
        }
        try {
            // rowBytes × height is the exact size of the pixel data including row padding; the
            // copy holds raw pixels in the bitmap's own config, not an encoded image.
            ByteBuffer buf = ByteBuffer.allocate(bmp.getRowBytes() * bmp.getHeight());
            bmp.copyPixelsToBuffer(buf);
            array = buf.array();
        } catch (Exception e) {
        }
        // If allocation or copying throws, the exception is swallowed and null is returned.
        return array;
    }

    public static void setTabMargin(TabLayout tabs, int marginEnd) {
        // The first child is treated as the container of tab views; each tab with margin params
        // gets marginEnd on both sides, so neighbouring tabs end up 2 × marginEnd apart.
        View tabStrip = tabs.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginEnd;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginEnd;
                }
            }

            // Re-layout makes the new margins take effect; it runs only when the first child was a
            // ViewGroup.
            tabs.requestLayout();
        }
    }
}

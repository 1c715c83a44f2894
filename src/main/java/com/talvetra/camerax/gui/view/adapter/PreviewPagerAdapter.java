/*
 * Pages through a list of media paths. A .jpg path gets a zoomable PhotoView; any other path gets
 * a FrameLayout holding a SurfaceView beneath a PhotoView preview. One MediaPlayer, created in the
 * constructor, serves every page: when a FrameLayout page becomes primary, its preview is hidden
 * and the player is reset, bound to that page's surface and prepared asynchronously.
 * PreviewPlayerPreparedListener then starts playback. Taps finish the hosting activity through the
 * click listener classes.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private List<String> paths;
    private List<PhotoView> photoViews = new ArrayList<PhotoView>(4);
    Context context;
    private PageLoadListener loadListener;
    /**
     * Starts at -1, so the first setPrimaryItem call always takes its branch.
     */
    private int selectedPosition = -1;
    private Object primaryItem;
    /**
     * Public so PreviewImageClickListener can stop playback before closing the activity.
     */
    public MediaPlayer mediaPlayer;

    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public PreviewPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        initPlayer();
    }

    private void initPlayer() {
        // The null check keeps a second call from replacing a player that already has its
        // listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreviewPlayerPreparedListener(this));
            mediaPlayer.setOnErrorListener(new PreviewPlayerErrorListener(this));
            mediaPlayer.setOnCompletionListener(new PreviewPlayerCompletionListener(this));
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this repeatedly during layout and scrolling; comparing both position and
        // object restarts playback only when the primary page actually changes.
        if (selectedPosition != position || primaryItem != object) {
            selectedPosition = position;
            primaryItem = object;
            if (object instanceof FrameLayout) {
                FrameLayout frameLayout = ((FrameLayout) object);
                View child = frameLayout.getChildAt(0);
                PhotoView view;
                SurfaceView surfaceView;

                // Children are found by type, not index. instantiateItem adds the SurfaceView
                // first, so the else branch is the usual case.
                if (child instanceof PhotoView) {
                    view = ((PhotoView) child);
                    surfaceView = ((SurfaceView) frameLayout.getChildAt(1));

                } else {
                    view = ((PhotoView) frameLayout.getChildAt(1));
                    surfaceView = ((SurfaceView) frameLayout.getChildAt(0));
                }
                // The preview is hidden so the surface behind it can show the video; it comes back
                // only if setDataSource throws.
                view.setVisibility(View.GONE);

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                SurfaceHolder holder = surfaceView.getHolder();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset returns the player to its idle state, which setDataSource requires.
                    // prepareAsync then hands readiness to PreviewPlayerPreparedListener, which
                    // starts the clip, and setLooping makes it repeat.
                    mediaPlayer.reset();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setDisplay(holder);
                    try {
                        // If the path cannot be read, the preview is shown again instead of a
                        // blank surface.
                        mediaPlayer.setDataSource(paths.get(position));
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // A .jpg page becoming primary stops the video left playing by the previous page.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        }
    }

    public void setLoadListener(PageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is itself the view that instantiateItem added to the container.
        return view == (View) o;
    }

    public interface PageLoadListener {
        void loadPage(int position, String path);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged, and so setPaths, remove and recreate every
        // page.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both page kinds are views, so either branch removes the object added in instantiateItem;
        // the container must be a ViewPager.
        if (object instanceof PhotoView) {
            ((ViewPager) container).removeView(((PhotoView) object));
        } else {
            ((ViewPager) container).removeView(((FrameLayout) object));
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = paths.get(position);
        // The suffix test is case-sensitive. Only lowercase .jpg paths become plain image pages;
        // every other path, including .png, becomes a video page.
        if (path.endsWith(".jpg")) {
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(path).into(photoView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(lp);
            container.addView(photoView, lp);
            photoView.setOnClickListener(new PreviewBackClickListener(this));
            return photoView;
        } else {
            FrameLayout parentView = new FrameLayout(context);
            parentView.setOnClickListener(new PreviewImageClickListener(this));
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(path).into(photoView);
            // The SurfaceView is added first so the FrameLayout draws the PhotoView preview over
            // it until setPrimaryItem hides the preview.
            parentView.addView(new SurfaceView(context));
            parentView.addView(photoView);
            container.addView(parentView);
            return parentView;
        }
    }
}

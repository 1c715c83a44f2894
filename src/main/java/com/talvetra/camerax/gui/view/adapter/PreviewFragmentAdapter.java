/*
 * Supplies a ViewPager with one freshly built fragment per photo. A PhonePhotoBean whose path ends
 * in .mp4 gets a PreviewVideoFragment, and every other photo gets a PreviewImgFragment; each
 * receives url, position and a parcelable item as arguments. thumbInfos covers only a window of
 * the photo list starting at listOffset, and pages outside it get a UserViewInfo built from the
 * url. Returning POSITION_NONE and discarding saved fragment states make updatePhotos rebuild
 * every page instead of reusing old ones.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.camerax.foundation.api.beans.UserViewInfo;
import com.talvetra.foundation.api.entity.IThumbViewInfo;
import com.talvetra.camerax.gui.db.BasePhotoBean;
import com.talvetra.camerax.gui.db.PhonePhotoBean;
import com.talvetra.camerax.gui.fragment.PreviewImgFragment;
import com.talvetra.camerax.gui.fragment.PreviewVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewFragmentAdapter extends FragmentStatePagerAdapter {

    private static final String KEY_ITEM = "key_item";

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment = null;
    /**
     * Stays -1 until the pager first reports a primary page.
     */
    private int currentPosition = -1;
    private Context context;
    private List<BasePhotoBean> photos;
    private List<IThumbViewInfo> thumbInfos;
    /**
     * Index in photos of the first thumbInfos entry.
     */
    private int listOffset = 0;
    private int listTotal = 0;
    private FragmentTransaction transaction;

    /**
     * This constructor leaves photos null, so getCount returns 0 until updatePhotos is called.
     */
    public PreviewFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void clearContext() {
        context = null;
    }

    public PreviewFragmentAdapter(FragmentManager fragmentManager, Context context, List<BasePhotoBean> photos, List<IThumbViewInfo> thumbInfos, int offset, int total) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.photos = photos;
        this.thumbInfos = thumbInfos;
        this.listOffset = offset;
        this.listTotal = total;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only records the visible page for getCurrentPosition and getPrimaryFragment.
        currentPosition = position;
        primaryFragment = (Fragment) object;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }


    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    public void updatePhotos(List<BasePhotoBean> photos, ArrayList<IThumbViewInfo> thumbInfos) {
        this.photos = photos;
        this.thumbInfos = thumbInfos;
        notifyDataSetChanged();
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((Fragment) object).getView();
    }


    @Override
    public Fragment getItem(int position) {

        Bundle arguments = new Bundle();
        BasePhotoBean basePhotoBean = photos.get(position);
        // Only PhonePhotoBean supplies a path. Other beans keep this url, which never ends in
        // .mp4, so they always get an image fragment.
        String url = "";
        if (basePhotoBean instanceof PhonePhotoBean) {
            url = ((PhonePhotoBean) basePhotoBean).getPath();
        }
        arguments.putString("url", url);
        arguments.putInt("position", position);
        // With listOffset 10 and 5 thumbInfos, positions 10 to 14 use thumbInfos.get(position -
        // 10), so position 12 uses entry 2. Positions 9 and 15 fall back to a UserViewInfo.
        if (thumbInfos == null ||
                (!(position >= listOffset && position < listOffset + thumbInfos.size()))) {
            arguments.putParcelable(KEY_ITEM, new UserViewInfo(url));
        } else {
            arguments.putParcelable(KEY_ITEM, thumbInfos.get(position - listOffset));
        }
        Fragment result;
        // The suffix test is case-sensitive, so a path ending in .MP4 gets an image fragment.
        if (url.endsWith(".mp4")) {
            result = new PreviewVideoFragment();
        } else {
            result = new PreviewImgFragment();
        }
        result.setArguments(arguments);

        return result;
    }


    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new photos
        // never land on stale fragments.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // After a restore, every page is therefore rebuilt from getItem's arguments.
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

}

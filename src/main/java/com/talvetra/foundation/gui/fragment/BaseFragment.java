package com.talvetra.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetra.foundation.frame.lifecontrol.LifeControlHelper;

/**
 * Base screen part that inflates getLayoutID() and then runs initViews, initEvents and initDatas
 * in that order, as BaseActivity does. Its @LifeController fields are destroyed with it.
 */
public abstract class BaseFragment extends LifeControlFragment {

    private LifeControlHelper lifeControlHelper;

    /** Passes resume and pause on to the @LifeController fields when the screen calls it. */
    public LifeControlHelper getLifeControlHelper() {
        if (lifeControlHelper == null) {
            lifeControlHelper = new LifeControlHelper(this);
        }
        return lifeControlHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifeControlHelper().destroy();
    }

    /**
     * 设置Fragment的layoutID
     */
    public abstract int getLayoutID();

    public void initViews() {
    }

    public void initEvents() {
    }

    public void initDatas() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * The view made by onCreateView; support library 28 has no requireView of its own.
     *
     * @throws IllegalStateException before onCreateView or after onDestroyView
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view at this point.");
        }
        return view;
    }
}

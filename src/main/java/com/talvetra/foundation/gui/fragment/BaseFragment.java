package com.talvetra.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base screen part that inflates getLayoutID() and then runs initViews, initEvents and initDatas
 * in that order, as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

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

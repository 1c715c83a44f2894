/*
 * Gives fragments no-op ItemCallback methods. BasePermissionActivity calls these for every
 * fragment that a PermissionType returns from getFragments; subclasses override the ones they
 * need.
 */
package com.talvetra.foundation.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talvetra.foundation.frame.listener.ItemCallback;
import com.talvetra.foundation.gui.activity.BasePermissionActivity;

import java.util.List;

public class BasePermissionFragment extends LifeControlFragment implements ItemCallback
{
	private static final String TAG = "PermissionFragment";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Casts the host, so a host that is not a BasePermissionActivity throws ClassCastException;
	 * returns null when getActivity does.
	 */
	public BasePermissionActivity getPermissionActivity()
	{
		return (BasePermissionActivity) getActivity();
	}

	@Override
	public void onItemsLoaded(int code, List<String> items)
	{
	}

	@Override
	public void onItemRemoved(int code)
	{
	}

	@Override
	public void onItemChanged(int code)
	{
	}

	@Override
	public boolean canSelectItem(int code)
	{
		// BasePermissionActivity ignores this return value.
		return false;
	}
}

package com.brivilix.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * The helpers of BaseFragmentActivity for support fragments: v holds the inflated layout.
 */
public class BaseFragment extends Fragment {
	public View v;

	public View myonCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
		v = inflater.inflate(layoutId, container, false);
		return v;
	}

	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}

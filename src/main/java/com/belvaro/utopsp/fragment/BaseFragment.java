/*
 * Abstract Fragment that requires each subclass to implement loadData and refresh.
 */
package com.belvaro.utopsp.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	abstract public void loadData();
	abstract public void refresh();
}

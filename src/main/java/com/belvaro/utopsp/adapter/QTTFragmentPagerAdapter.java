/*
 * Serves fragments to a pager by position from a supplied list, with optional tab titles taken
 * from a parallel array at the same index.
 */
package com.belvaro.utopsp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class QTTFragmentPagerAdapter<T extends Fragment> extends
		FragmentPagerAdapter {

	private List<T> listFragments;
	private String[] mTabTitle;

	
	public QTTFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public QTTFragmentPagerAdapter(FragmentManager fm,List<T> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	public QTTFragmentPagerAdapter(FragmentManager fm,List<T> listFragments,String[] mTabTitle) {
		super(fm);
		this.listFragments = listFragments;
		this.mTabTitle = mTabTitle;
	}

	@Override
	public Fragment getItem(int location) {
		return listFragments.get(location);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With no title array, every page title is null. When an array is given, it must have an
		// entry for every fragment position.
		return mTabTitle != null ? mTabTitle[position] : null;
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

}

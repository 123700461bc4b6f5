/*
 * Abstract Fragment that requires each subclass, such as BillQSFragment, to implement loadData.
 */
package com.belvaro.utopsp.fragment;

import android.support.v4.app.Fragment;

public abstract class BillBaseFragment extends Fragment {
	abstract public void loadData();
}

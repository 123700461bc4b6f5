/*
 * Requires order list fragments to load data and update an order's state by string id.
 */
package com.belvaro.utopsp.fragment;

import android.support.v4.app.Fragment;

public abstract class OrderBaseFragment extends Fragment {

	public abstract void loadData();

	public abstract void changeOrderState(int stateId, String state, String id);

}

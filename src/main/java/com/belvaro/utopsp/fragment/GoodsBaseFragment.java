/*
 * Requires goods list fragments to load data and update an order's state by integer id.
 */
package com.belvaro.utopsp.fragment;

import android.support.v4.app.Fragment;

public abstract class GoodsBaseFragment extends Fragment {

	public abstract void loadData();

	public abstract void changeOrderState(int stateId, String state,
			int goodsOrderId);

}

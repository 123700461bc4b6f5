/*
 * Abstract Fragment base requiring subclasses to implement loadData and
 * changeCustomerServiceState; it holds no state.
 */
package com.belvaro.utopsp.fragment;

import android.support.v4.app.Fragment;

public abstract class TKAndSSBaseFragment extends Fragment {
    public abstract void loadData();
    
    public abstract void changeCustomerServiceState(int customerServiceState, String customerServiceStateName, String afterSaleId);
}

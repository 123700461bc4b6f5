/*
 * Passes layout_emptyview to the BELVAROFrame constructor, for use as a list's empty view.
 */
package com.belvaro.utopsp;

import android.content.Context;

/**
 * 空视图
 */
public class EmptyView extends BELVAROFrame{

	public EmptyView(Context context) {
		super(context, R.layout.layout_emptyview);
	}

	
}

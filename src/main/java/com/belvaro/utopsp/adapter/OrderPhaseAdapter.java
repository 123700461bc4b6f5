/*
 * Draws order phases as a numbered step list, each row showing the phase name, its fee formatted
 * by TState.getFee, a state icon and a connector view1. The phase's state picks the icon set and
 * the connector colour. PHASE_ID_2 uses the _end_ icons with the main app colour. PHASE_ID_1 uses
 * the _ing_ icons, and any other state uses the _no_ icons, both on the page background colour.
 * Only positions 0 to 3 are given an icon and colour. view1 is hidden on the last row of a list
 * with more than one entry.
 */
package com.belvaro.utopsp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.TState;
import com.belvaro.utopsp.R;
import com.belvaro.utopsp.model.OrderPhase;

import java.util.List;

/** 发过来的阶段列表 */
public class OrderPhaseAdapter extends QTTBaseAdapter<OrderPhase> {
	/** 当前阶段 */
	private int nowPhrase;

	public OrderPhaseAdapter(Context context, List<OrderPhase> data, int nowPhrase) {
		super(context, data);
		this.nowPhrase = nowPhrase;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_orderstate_item,
					parent, false);
			viewHolder.imageView_state = (ImageView) convertView
					.findViewById(R.id.imageView_state);
			viewHolder.txt_stateName = (TextView) convertView
					.findViewById(R.id.txt_stateName);
			viewHolder.txt_statePrice = (TextView) convertView
					.findViewById(R.id.txt_statePrice);
			viewHolder.view1 = convertView.findViewById(R.id.view1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderPhase orderPhase = data.get(position);
		viewHolder.txt_stateName.setText(orderPhase.getPhraseName());
		viewHolder.txt_statePrice.setText(TState.getFee(orderPhase
				.getPhraseFee()));
		// The state picks the icon family and the position picks the number. For example, state
		// PHASE_ID_1 at position 2 gives ic_san_ing_sp2x with a page_bg connector.
		int state = orderPhase.getState();
		if (state == TState.PHASE_ID_2) {
			switch (position) {
			case 0:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_one_end_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.app_main_color));
				break;
			case 1:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_two_end_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.app_main_color));
				break;
			case 2:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_san_end_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.app_main_color));
				break;
			case 3:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_four_end_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.app_main_color));
				break;
			// Positions 4 and above set neither an icon nor a connector colour.
			default:
				break;
			}
		} else if (state == TState.PHASE_ID_1) {
			switch (position) {
			case 0:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_one_ing_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 1:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_two_ing_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 2:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_san_ing_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 3:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_four_ing_sp2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			default:
				break;
			}
		} else {
			// Any state other than the two phase ids lands here.
			switch (position) {
			case 0:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_one_no2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 1:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_two_no2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 2:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_san_no2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			case 3:
				viewHolder.imageView_state.setImageResource(R.drawable.ic_four_no2x);
				viewHolder.view1.setBackgroundColor(context.getResources().getColor(R.color.page_bg));
				break;
			default:
				break;
			}
		}
		// With four rows, only position 3 hides view1. A single row keeps it, because position 0
		// is excluded.
		if (position == data.size() - 1&&position!=0) {
			viewHolder.view1.setVisibility(View.GONE);
		} else {
			viewHolder.view1.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView_state;
		TextView txt_stateName;
		TextView txt_statePrice;
		View view1;
	}

}

/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

/**
 * Map view. Children: 0 the map surface (a plain grid that follows the centre, plus the
 * my-location dot), 1 the logo ImageView, 2 the ZoomControls. Dragging the surface pans the map,
 * a double tap is reported to OnMapDoubleClickListener.
 */
public final class MapView extends FrameLayout {

	private final BaiduMap map;
	private final MapSurface surface;
	private final ZoomControls zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		surface = new MapSurface(context);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 地图标志的位置
		ImageView logo = new ImageView(context);
		// The logo view is left without an image in this stub, whereas the SDK's MapView shows its
		// own logo in this corner.
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.zoomBy(1f);
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.zoomBy(-1f);
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** 替身没有渲染线程，生命周期方法无需暂停/恢复 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
	}

	void invalidateMap() {
		surface.invalidate();
	}

	/** The map surface drawn into a new Bitmap, or null before layout. */
	Bitmap drawMap() {
		if (surface.getWidth() <= 0 || surface.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.draw(new Canvas(bitmap));
		return bitmap;
	}

	private class MapSurface extends View {

		private final Paint gridPaint = new Paint();
		private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint dotBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final GestureDetector detector;
		private boolean panning;

		MapSurface(Context context) {
			super(context);
			gridPaint.setColor(0xFFDDD8CF);
			gridPaint.setStrokeWidth(1);
			accuracyPaint.setColor(0x301E90FF);
			dotPaint.setColor(0xFF1E90FF);
			dotBorderPaint.setColor(0xFFFFFFFF);
			// Only drag and double tap are recognised here, so the surface has no pinch zoom or
			// rotation gestures, which the SDK's map handles. Zoom changes come only from the zoom
			// buttons or animateMapStatus.
			detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					if (!panning) {
						panning = true;
						map.panStart();
					}
					map.panBy(distanceX, distanceY);
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					map.doubleTap(e.getX(), e.getY());
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			detector.onTouchEvent(event);
			int action = event.getAction();
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
				panning = false;
				map.panFinish();
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth();
			int h = getHeight();
			canvas.drawColor(0xFFF2EFE9);
			if (w <= 0 || h <= 0) {
				return;
			}
			float density = getResources().getDisplayMetrics().density;
			double lngPerPx = map.degreesPerPixel();
			double latPerPx = lngPerPx * Math.cos(Math.toRadians(map.getMapStatus().target.latitude));

			// 经纬网格（约 64dp 一格），随地图中心移动
			double lngStep = 64 * density * lngPerPx;
			double latStep = 64 * density * latPerPx;
			LatLng topLeft = map.fromScreen(0, 0);
			double lng = Math.floor(topLeft.longitude / lngStep) * lngStep;
			for (int i = 0; i < 200; i++, lng += lngStep) {
				float x = map.toScreenX(lng);
				if (x > w) {
					break;
				}
				canvas.drawLine(x, 0, x, h, gridPaint);
			}
			double lat = Math.ceil(topLeft.latitude / latStep) * latStep;
			for (int i = 0; i < 200; i++, lat -= latStep) {
				float y = map.toScreenY(lat);
				if (y > h) {
					break;
				}
				canvas.drawLine(0, y, w, y, gridPaint);
			}

			// 我的位置
			MyLocationData data = map.getMyLocationData();
			if (map.isMyLocationEnabled() && data != null) {
				float x = map.toScreenX(data.longitude);
				float y = map.toScreenY(data.latitude);
				float accuracyRadius = (float) (data.accuracy / map.metresPerPixel());
				if (accuracyRadius > 0) {
					canvas.drawCircle(x, y, accuracyRadius, accuracyPaint);
				}
				canvas.drawCircle(x, y, 8 * density, dotBorderPaint);
				canvas.drawCircle(x, y, 6 * density, dotPaint);
			}
		}
	}
}

// Stand-in for the Baidu map SDK's MapView: a FrameLayout that keeps its overlays (drawn in
// order over a plain background), its centre and zoom (through its MapController), a scale bar,
// and child views placed at geographic points (MapView.LayoutParams). Touches become map events:
// a tap on a marker goes to its overlay's onTap(index), other taps to the overlays' onTap(point)
// and the touch listener, a drag moves the map, a double tap zooms in. Events pass through the
// SDK's MapViewEventHandler; app listeners hear them once BMapManager.init has passed.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.utils.CoordUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map shows no tiles: onDraw fills the view with one flat colour and then draws the overlays
 * on top, while the SDK's MapView renders base map tiles under its overlays.
 */
public class MapView extends FrameLayout {
	/** Scale bar length in metres for each zoom level (index = level), as {length}. */
	static final List scaleLengths = new ArrayList(Arrays.asList(new Object[] {
			new int[] { 2000000 }, new int[] { 2000000 }, new int[] { 2000000 }, new int[] { 2000000 },
			new int[] { 1000000 }, new int[] { 500000 }, new int[] { 200000 }, new int[] { 100000 },
			new int[] { 50000 }, new int[] { 25000 }, new int[] { 20000 }, new int[] { 10000 },
			new int[] { 5000 }, new int[] { 2000 }, new int[] { 1000 }, new int[] { 500 },
			new int[] { 200 }, new int[] { 100 }, new int[] { 50 }, new int[] { 20 } }));
	/** Type of the map object for a tap on the my-location dot. */
	static final int OBJECT_MY_LOCATION = 18;

	final MapController controller;
	final MapSurface mapSurface;
	final MapViewEventHandler eventHandler;
	final Projection projection;
	private final List<Overlay> overlays = new OverlayList();

	MKMapViewListener mapViewListener;
	MKMapTouchListener mapTouchListener;
	MKMapStatusChangeListener mapStatusChangeListener;
	PopupOverlay popupOverlay;

	boolean mapLoaded;
	boolean moving;
	boolean animating;
	boolean scaleBarEnabled = true;
	float lastScaleZoom = -1;
	View scaleBar;
	TextView scaleText;
	TextView scaleTextShadow;
	int mapWidth;
	int mapHeight;

	private GestureDetector gestures;
	private boolean paused;
	private boolean tapHandled;
	private LinearLayout zoomControls;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setClickable(true);
		eventHandler = new MapViewEventHandler(this);
		controller = new MapController(this, MapEngineManager.createEngine(context));
		mapSurface = new MapSurface(this);
		projection = new Projection(this);
		buildScaleBar(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				handleTap((int) e.getX(), (int) e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (controller.isClickEnabled()) {
					eventHandler.onDoubleClickMap((int) e.getX(), (int) e.getY());
					controller.zoomIn();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (controller.isClickEnabled()) {
					eventHandler.onLongClickMap((int) e.getX(), (int) e.getY());
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				eventHandler.onMoveStart();
				controller.scrollBy(dx, dy);
				return true;
			}
		});
	}

	private void buildScaleBar(Context context) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		FrameLayout texts = new FrameLayout(context);
		scaleTextShadow = new TextView(context);
		scaleTextShadow.setTextColor(Color.WHITE);
		scaleTextShadow.setPadding(1, 1, 0, 0);
		scaleText = new TextView(context);
		scaleText.setTextColor(Color.BLACK);
		texts.addView(scaleTextShadow);
		texts.addView(scaleText);
		box.addView(texts);
		FrameLayout bar = new FrameLayout(context);
		bar.setBackgroundColor(Color.DKGRAY);
		box.addView(bar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 4));
		scaleBar = bar;
		addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.BOTTOM));
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public float getZoomLevel() {
		return controller.getZoomLevel();
	}

	public GeoPoint getMapCenter() {
		return controller.getCenter();
	}

	/** Redraws the map after its overlays or their items changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	public void showScaleControl(boolean show) {
		scaleBarEnabled = show;
		((View) scaleBar.getParent()).setVisibility(show ? VISIBLE : GONE);
	}

	/** Shows or hides "+" / "-" buttons at the bottom right. */
	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new LinearLayout(getContext());
			Button in = new Button(getContext());
			in.setText("+");
			in.setOnClickListener(new ZoomInClickListener(this));
			Button out = new Button(getContext());
			out.setText("-");
			out.setOnClickListener(new ZoomOutClickListener(this));
			zoomControls.addView(in);
			zoomControls.addView(out);
			addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.RIGHT | Gravity.BOTTOM));
		} else if (!on && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	/** Takes a screenshot of the map; the MKMapViewListener gets it in onGetCurrentMap. */
	public boolean getCurrentMap() {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			new ScreenshotCallback(this).onCaptureFinished(false);
			return false;
		}
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bmp));
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		// The engine's buffer holds rows bottom-up with red and blue swapped.
		int[] engine = new int[w * h];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int p = px[i * w + j];
				engine[(h - 1 - i) * w + j] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
			}
		}
		mapWidth = w;
		mapHeight = h;
		controller.engine.getBaseMap().setPixels(engine);
		new ScreenshotCallback(this).onCaptureFinished(true);
		return true;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		refresh();
	}

	public void destroy() {
		overlays.clear();
		MapEngineManager.releaseEngine(controller.engine);
	}

	int addLayer(String name) {
		return controller.engine.getBaseMap().addLayer(name);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paused) {
			return false;
		}
		gestures.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moving) {
			eventHandler.onMoveFinish();
		}
		return true;
	}

	void handleTap(int x, int y) {
		if (!controller.isClickEnabled()) {
			return;
		}
		GeoPoint geo = projection.fromPixels(x, y);
		tapHandled = false;
		for (int i = overlays.size() - 1; i >= 0 && !tapHandled; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof ItemizedOverlay) {
				int index = ((ItemizedOverlay) o).hitItem(x, y, this);
				if (index >= 0) {
					eventHandler.onTap(index, geo, o.mLayerID);
				}
			} else if (o instanceof MyLocationOverlay && ((MyLocationOverlay) o).hit(x, y, this)) {
				MapObject obj = new MapObject();
				obj.type = OBJECT_MY_LOCATION;
				obj.position = CoordUtil.toEngine(((MyLocationOverlay) o).position());
				List<MapObject> hit = new ArrayList<MapObject>();
				hit.add(obj);
				eventHandler.onClickMapObject(hit, o.mLayerID);
			}
		}
		if (!tapHandled) {
			for (Overlay o : new ArrayList<Overlay>(overlays)) {
				if (o instanceof ItemizedOverlay) {
					((ItemizedOverlay) o).onTap(geo, this);
				}
			}
			eventHandler.onClickMap(x, y);
		}
	}

	private Overlay findOverlay(int layer) {
		for (Overlay o : overlays) {
			if (o.mLayerID == layer) {
				return o;
			}
		}
		return null;
	}

	/** The my-location dot of the layer was tapped. */
	void onTap(int layer) {
		Overlay o = findOverlay(layer);
		if (o instanceof MyLocationOverlay) {
			tapHandled = ((MyLocationOverlay) o).tap();
		}
	}

	/** Item index of the layer was tapped at point. */
	void onTap(int index, GeoPoint point, int layer) {
		Overlay o = findOverlay(layer);
		if (o instanceof ItemizedOverlay) {
			tapHandled = ((ItemizedOverlay) o).tapItem(index);
		}
	}

	/** A map object of the layer was tapped: the item at its position. */
	void onTapOverlay(MapObject obj, int layer) {
		Overlay o = findOverlay(layer);
		if (o instanceof ItemizedOverlay && obj.position != null) {
			ItemizedOverlay items = (ItemizedOverlay) o;
			for (int i = 0; i < items.size(); i++) {
				GeoPoint p = items.getItem(i).getPoint();
				if (p != null && obj.position.equals(CoordUtil.toEngine(p))) {
					tapHandled = items.tapItem(i);
					return;
				}
			}
		}
	}

	/** The item with this id (its hash code) of the layer was tapped. */
	void onTapLayerItem(String id, int layer) {
		Overlay o = findOverlay(layer);
		if (o instanceof ItemizedOverlay) {
			ItemizedOverlay items = (ItemizedOverlay) o;
			for (int i = 0; i < items.size(); i++) {
				if (Integer.toString(items.getItem(i).hashCode()).equals(id)) {
					tapHandled = items.tapItem(i);
					return;
				}
			}
		}
	}

	void onMapRender() {
		mapWidth = getWidth();
		mapHeight = getHeight();
	}

	/** The visible region is changing (false) or has changed (true): placed views follow. */
	void onMapRegionChanged(boolean finished) {
		if (finished) {
			requestLayout();
		}
	}

	void onMapChangeFinish() {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		eventHandler.onMapRender();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(240, 237, 229));
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this);
		}
		eventHandler.onMapRender();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p;
			if (lp.mode == LayoutParams.MODE_MAP) {
				if (lp.point == null) {
					continue;
				}
				p = projection.toPixels(lp.point, null);
			} else {
				p = new Point(lp.x, lp.y);
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int l = p.x;
			int t = p.y;
			int hg = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vg = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
			if (hg == Gravity.CENTER_HORIZONTAL) {
				l -= w / 2;
			} else if (hg == Gravity.RIGHT) {
				l -= w;
			}
			if (vg == Gravity.CENTER_VERTICAL) {
				t -= h / 2;
			} else if (vg == Gravity.BOTTOM) {
				t -= h;
			}
			child.layout(l, t, l + w, t + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	/** Places a child view at a geographic point (MODE_MAP) or a screen point (MODE_VIEW). */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int LEFT = Gravity.LEFT;
		public static final int RIGHT = Gravity.RIGHT;
		public static final int TOP = Gravity.TOP;
		public static final int BOTTOM = Gravity.BOTTOM;
		public static final int CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;
		public static final int CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
		public static final int CENTER = Gravity.CENTER;
		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public int mode;
		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.align = align;
		}

		public LayoutParams(int width, int height, int x, int y, int align) {
			super(width, height);
			this.mode = MODE_VIEW;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}

	/** The overlay list: an overlay gets its layer on the map when it is added. */
	private final class OverlayList extends ArrayList<Overlay> {
		@Override
		public boolean add(Overlay o) {
			attach(o);
			return super.add(o);
		}

		@Override
		public void add(int index, Overlay o) {
			attach(o);
			super.add(index, o);
		}

		private void attach(Overlay o) {
			if (o == null || o.mLayerID != 0) {
				return;
			}
			if (o instanceof BaseItemOverlay) {
				BaseItemOverlay items = (BaseItemOverlay) o;
				items.createLayer();
				items.refreshItems();
			} else {
				o.mLayerID = addLayer(o.getClass().getName());
			}
		}
	}
}

// Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of marked points. Each item is drawn
// with its own marker or the overlay's default one, its bottom centre on the point. A tap on a
// marker calls onTap(index); a tap elsewhere calls onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** Size of a marker drawn without a drawable, in pixels. */
	static final int PLAIN_MARKER_SIZE = 24;

	protected Drawable mDefaultMarker;
	protected MapView mMapView;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
		mMapView = mapView;
	}

	public void addItem(Item item) {
		if (item != null) {
			items.add(item);
		}
	}

	public void addItem(List<Item> list) {
		if (list != null) {
			for (Item item : list) {
				addItem(item);
			}
		}
	}

	public boolean removeItem(Item item) {
		return items.remove(item);
	}

	/** The item's point or marker changed: it is drawn anew at the next refresh. */
	public boolean updateItem(Item item) {
		return items.contains(item);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	public Item getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int size() {
		return items.size();
	}

	/** The centre of the items' bounding box (null when empty). */
	public GeoPoint getCenter() {
		int[] box = bounds();
		return box == null ? null : new GeoPoint((box[0] + box[1]) / 2, (box[2] + box[3]) / 2);
	}

	public int getLatSpanE6() {
		int[] box = bounds();
		return box == null ? 0 : box[1] - box[0];
	}

	public int getLonSpanE6() {
		int[] box = bounds();
		return box == null ? 0 : box[3] - box[2];
	}

	/** A marker was tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The map was tapped off the markers; true when handled. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	// {minLat, maxLat, minLon, maxLon} of the items' points
	private int[] bounds() {
		int[] box = null;
		for (Item item : items) {
			GeoPoint p = item.getPoint();
			if (p == null) {
				continue;
			}
			if (box == null) {
				box = new int[] { p.getLatitudeE6(), p.getLatitudeE6(), p.getLongitudeE6(), p.getLongitudeE6() };
			} else {
				box[0] = Math.min(box[0], p.getLatitudeE6());
				box[1] = Math.max(box[1], p.getLatitudeE6());
				box[2] = Math.min(box[2], p.getLongitudeE6());
				box[3] = Math.max(box[3], p.getLongitudeE6());
			}
		}
		return box;
	}

	private Rect markerRect(Item item, MapView mapView) {
		if (item.getPoint() == null) {
			return null;
		}
		Point pt = mapView.getProjection().toPixels(item.getPoint(), null);
		Drawable marker = item.getMarker() != null ? item.getMarker() : mDefaultMarker;
		int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : PLAIN_MARKER_SIZE;
		int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : PLAIN_MARKER_SIZE;
		return new Rect(pt.x - w / 2, pt.y - h, pt.x - w / 2 + w, pt.y);
	}

	/** Index of the top-most marker under (x, y), or -1. */
	int hitItem(int x, int y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Rect r = markerRect(items.get(i), mapView);
			if (r != null && r.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	boolean tapItem(int index) {
		return onTap(index);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		Paint plain = null;
		for (Item item : items) {
			Rect r = markerRect(item, mapView);
			if (r == null) {
				continue;
			}
			Drawable marker = item.getMarker() != null ? item.getMarker() : mDefaultMarker;
			if (marker != null) {
				marker.setBounds(r);
				marker.draw(canvas);
			} else {
				if (plain == null) {
					plain = new Paint(Paint.ANTI_ALIAS_FLAG);
					plain.setColor(Color.RED);
				}
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2f, plain);
			}
		}
	}
}

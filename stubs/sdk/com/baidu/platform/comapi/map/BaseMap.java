// Stand-in for the Baidu map engine's base map: holds the item layers (each item a Bundle with
// "id", "type", "location_x/y", ... as the overlays send them, under "layer_addr") and the pixel
// buffer of the last screenshot (rows bottom-up, red and blue swapped, as a GL read gives them).
package com.baidu.platform.comapi.map;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaseMap {
	private final Map<Integer, List<Bundle>> layers = new LinkedHashMap<Integer, List<Bundle>>();
	private final Map<Integer, String> layerNames = new LinkedHashMap<Integer, String>();
	private int nextLayer = 1;
	private int[] pixels = new int[0];

	public synchronized int addLayer(String name) {
		int id = nextLayer++;
		layers.put(id, new ArrayList<Bundle>());
		layerNames.put(id, name);
		return id;
	}

	public synchronized void removeLayer(int layer) {
		layers.remove(layer);
		layerNames.remove(layer);
	}

	public synchronized String getLayerName(int layer) {
		return layerNames.get(layer);
	}

	public synchronized void addItem(Bundle b) {
		List<Bundle> items = layers.get(b.getInt("layer_addr"));
		if (items != null) {
			items.add(b);
		}
	}

	public synchronized void updateItem(Bundle b) {
		List<Bundle> items = layers.get(b.getInt("layer_addr"));
		if (items != null) {
			int i = indexOf(items, b.getString("id"));
			if (i >= 0) {
				items.set(i, b);
			}
		}
	}

	public synchronized void removeItem(Bundle b) {
		List<Bundle> items = layers.get(b.getInt("layer_addr"));
		if (items != null) {
			int i = indexOf(items, b.getString("id"));
			if (i >= 0) {
				items.remove(i);
			}
		}
	}

	public synchronized void clearLayer(int layer) {
		List<Bundle> items = layers.get(layer);
		if (items != null) {
			items.clear();
		}
	}

	public synchronized List<Bundle> getLayerItems(int layer) {
		List<Bundle> items = layers.get(layer);
		return items == null ? new ArrayList<Bundle>() : new ArrayList<Bundle>(items);
	}

	public synchronized void setPixels(int[] data) {
		pixels = data.clone();
	}

	/** Copies the last screenshot into buf (when it is big enough) and returns it. */
	public synchronized int[] readPixels(int[] buf) {
		if (buf == null || buf.length < pixels.length) {
			return pixels.clone();
		}
		System.arraycopy(pixels, 0, buf, 0, pixels.length);
		return buf;
	}

	private static int indexOf(List<Bundle> items, String id) {
		for (int i = 0; i < items.size(); i++) {
			String other = items.get(i).getString("id");
			if (other != null && other.equals(id)) {
				return i;
			}
		}
		return -1;
	}
}

/*
 * Keeps a local list of overlay items for one map layer and mirrors each add, update, remove and
 * clear into the engine's base map. Every bundle it sends is tagged with the layer id under
 * "layer_addr". While mLayerID is 0 the layer has not been created, so items are only cached in
 * the list. createLayer obtains an id from the map view, and refreshItems then replays the cached
 * items through addItem so they get sent. Subclasses can adjust an item's data just before it is
 * sent by overriding specialProcessForDataModel.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemOverlay extends Overlay {

    private static final String TAG = BaseItemOverlay.class.getSimpleName();
    /**
     * Raw list of BaseOverlayItem; getAllItem hands out this same list, so changes made through it
     * are never sent to the engine.
     */
    List items;
    
    MapView mapView;
    /**
     * Name passed to addLayer by createLayer; LogoOverlay sets it to "logo" in its constructor.
     */
    String layerName;

    BaseItemOverlay(MapView mapView) {
        super();
    
        if (mapView == null) {
            throw new IllegalArgumentException("when you create a overlay, you must provide a mapview, it can not be null");
        }
        this.mapView = mapView;
        items = new ArrayList();
    }
    
    void createLayer() {
        this.mLayerID = mapView.addLayer(layerName);
    }
    
    /**
     * Returns null instead of throwing for an index outside 0 to size-1.
     */
    BaseOverlayItem getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return (BaseOverlayItem) items.get(index);
        }
        
        return null;
    }
    
    boolean addItem(BaseOverlayItem item) {
        
        if (item == null) {
            throw new IllegalArgumentException("when you add an overlay item, it can not be null");
        }
        
        if (items.contains(item)) {
            throw new IllegalStateException("the overlay item have been added, you can not add it again");
        }

        // The id is the item's hashCode as a decimal string and is set only here, so an item
        // cached before the layer exists has no id until refreshItems re-adds it. The order
        // matters: id first, then special processing, then the bundle, because toBundle reads the
        // id and the image fields.
        if (mLayerID != 0) {
            item.id = Integer.toString(item.hashCode());
            specialProcessForDataModel(item, false);
            Bundle b = item.toBundle(new Bundle());
            b.putInt("layer_addr", mLayerID);
            mapView.getController().engine.getBaseMap().addItem(b);
        }
        // The item is cached even when nothing was sent, which is what refreshItems later replays.
        items.add(item);
        return true;
    }
    
    /**
     * 添加或更新时需要进行数据特殊处理的子类需要覆写此方法
     */
    void specialProcessForDataModel(BaseOverlayItem item, boolean isUpdate){;}
    
    /**
     * The list is left unchanged; only the engine copy is refreshed, and while the layer id is 0
     * nothing happens beyond the checks.
     */
    boolean updateItem(BaseOverlayItem item) {
        
        if (item == null) {
            throw new IllegalArgumentException("when you update an overlay item, it can not be null");
        }
        
        if (!items.contains(item)) {
            throw new IllegalStateException("the overlay item have not been added, you can not update it.");
        }

        if (mLayerID != 0) {
            specialProcessForDataModel(item, true);
            Bundle b = item.toBundle(new Bundle());
            b.putInt("layer_addr", mLayerID);
            mapView.getController().engine.getBaseMap().updateItem(b);
        }
        return true;
    }
    
    boolean removeItem(BaseOverlayItem item) {
        
        if (item == null) {
            throw new IllegalArgumentException("when you remove an overlay item, it can not be null");
        }
        
        if (!items.contains(item)) {
            throw new IllegalStateException("the overlay item have not been added, you can not remove it.");
        }
        // The removal bundle carries only identifying fields, not the position.
        if (mLayerID != 0) {
            Bundle b = item.toRemoveBundle(new Bundle());
            b.putInt("layer_addr", mLayerID);
            mapView.getController().engine.getBaseMap().removeItem(b);
        }
        items.remove(item);
        return true;
    }
    
    /**
     * clear all item
     */
    void clear() {
        // Without a layer only the local cache is emptied; otherwise the engine layer is cleared
        // as well.
        if (mLayerID == 0) {
            items.clear();
            return;
        }
        items.clear();
        mapView.getController().engine.getBaseMap().clearLayer(mLayerID);
    }
    
    /**
     * re-add all cached overlay items
     */
    void refreshItems() {
        // The items are copied first because addItem rejects items already in the list; clearing
        // and re-adding lets each one pass the duplicate check and be sent with the current layer
        // id.
        List temp = new ArrayList();
        for (BaseOverlayItem item : (List<BaseOverlayItem>)items) {
            temp.add(item);
        }
        items.clear();
        for (BaseOverlayItem item : (List<BaseOverlayItem>)temp) {
            addItem(item);
        }
    }
    
    int getItemCount() {
        return items.size();
    }
    
    List getAllItem() {
        return items;
    }
}

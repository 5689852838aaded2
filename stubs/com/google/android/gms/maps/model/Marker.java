// Stand-in for the Google Maps SDK's Marker: a position on the stand-in map, which draws it and
// lets the user drag it.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Collection;

public final class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> markers;
    private final View mapView;
    private LatLng position;

    /** Made by the stand-in GoogleMap, which keeps its markers in markers and shows them in mapView. */
    public Marker(MarkerOptions options, Collection<Marker> markers, View mapView) {
        this.options = options;
        this.markers = markers;
        this.mapView = mapView;
        position = options.getPosition();
        markers.add(this);
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
        mapView.invalidate();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public void remove() {
        markers.remove(this);
        mapView.invalidate();
    }

    /** Draws the icon (or a plain dot) with its anchor at x, y of the stand-in map view. */
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        BitmapDescriptor icon = options.getIcon();
        if (icon != null) {
            canvas.drawBitmap(icon.bitmap, x - options.getAnchorU() * icon.bitmap.getWidth(),
                    y - options.getAnchorV() * icon.bitmap.getHeight(), paint);
        } else {
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}

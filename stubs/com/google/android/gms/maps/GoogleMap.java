// Stand-in for the Google Maps SDK's GoogleMap (the SDK needs the Play services app): no tiles, a
// plain view in the map type's colour showing the markers. It keeps the camera (target, zoom,
// bearing) in Web Mercator, and turns the user's touches into the SDK's events: tap = map or
// marker click, long press = map long click or, on a draggable marker, a marker drag, one-finger
// move = pan, two-finger twist = bearing. Camera listeners are called as the SDK does.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final int[] MAP_TYPE_COLORS = {Color.WHITE, 0xFFF2EFE9, 0xFF2B3A2F, 0xFFDDE8C9, 0xFF3A3F4B};

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private Marker dragged;
    private boolean gestureMoving;
    private float lastAngle = Float.NaN;
    private View infoWindow;

    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveCanceledListener cameraMoveCanceledListener;
    private OnCameraIdleListener cameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(MAP_TYPE_COLORS[mapType]);
                paint.setColor(Color.RED);
                for (Marker marker : markers) {
                    PointF p = toScreen(marker.getPosition());
                    marker.draw(canvas, p.x, p.y, paint);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return onTouch(event);
            }
        };
        view.setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null && marker.isDraggable()) {
                    dragged = marker;
                    if (markerDragListener != null) markerDragListener.onMarkerDragStart(marker);
                } else if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(toLatLng(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                moveByGesture(new CameraPosition.Builder(camera)
                        .target(toLatLng(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy)).build());
                return true;
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** There is no animation: the camera takes its new place at once, the listeners hear of it next. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // The update applies at once, so durationMs is ignored and the callback's onCancel is
        // never called, and zoom takes any value with no clamping to the SDK's range.
        camera = update.change.apply(camera);
        view.invalidate();
        handler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (callback != null) callback.onFinish();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers, view);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type >= MAP_TYPE_NONE && type <= MAP_TYPE_HYBRID ? type : MAP_TYPE_NORMAL;
        view.invalidate();
    }

    /** Like the SDK, needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    /** Called once, after the map is shown (at once when it already is). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        handler.post(() -> {
            if (mapLoadedCallback == callback && callback != null) {
                mapLoadedCallback = null;
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        cameraMoveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private boolean onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (dragged != null && action == MotionEvent.ACTION_MOVE) {
            dragged.setPosition(toLatLng(e.getX(), e.getY()));
            if (markerDragListener != null) markerDragListener.onMarkerDrag(dragged);
            return true;
        }
        // Two fingers only turn the bearing: pinching does not zoom and nothing tilts, unlike the
        // SDK's default gestures.
        if (e.getPointerCount() == 2 && action == MotionEvent.ACTION_MOVE) {
            float angle = (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
            if (!Float.isNaN(lastAngle)) {
                moveByGesture(new CameraPosition.Builder(camera).bearing(camera.bearing - (angle - lastAngle)).build());
            }
            lastAngle = angle;
            return true;
        }
        gestures.onTouchEvent(e);
        if (action == MotionEvent.ACTION_POINTER_UP) {
            lastAngle = Float.NaN;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            if (dragged != null) {
                Marker marker = dragged;
                dragged = null;
                if (markerDragListener != null) markerDragListener.onMarkerDragEnd(marker);
            }
            if (gestureMoving) {
                gestureMoving = false;
                if (action == MotionEvent.ACTION_CANCEL && cameraMoveCanceledListener != null) {
                    cameraMoveCanceledListener.onCameraMoveCanceled();
                } else if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        }
        return true;
    }

    private void moveByGesture(CameraPosition position) {
        if (!gestureMoving) {
            gestureMoving = true;
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
            }
        }
        camera = position;
        view.invalidate();
        if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
    }

    /** A tap on a marker clicks it (by default the camera centres on it and its info window shows). */
    private void onTap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
        if (marker == null) {
            if (mapClickListener != null) mapClickListener.onMapClick(toLatLng(x, y));
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            infoWindow = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
            // Contents from getInfoContents are shown bare, without the default frame the SDK puts
            // around them.
            if (infoWindow == null && infoWindowAdapter != null) infoWindow = infoWindowAdapter.getInfoContents(marker);
            if (infoWindow == null) {
                TextView text = new TextView(view.getContext());
                text.setBackgroundColor(Color.WHITE);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                infoWindow = text;
            }
            // The window sits at the top centre of the view, not above the marker, and stays there
            // as the camera moves.
            view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            // The SDK reports a camera move caused by a marker click with REASON_API_ANIMATION,
            // but this goes through animateCamera and so reports REASON_DEVELOPER_ANIMATION.
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    private Marker markerAt(float x, float y) {
        // A marker is hit within 24 dp of its position, not by its icon's bounds as in the SDK.
        float reach = 24 * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = toScreen(markers.get(i).getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= reach) return markers.get(i);
        }
        return null;
    }

    // Web Mercator: the world is 256 * 2^zoom pixels square; the camera target is the view's centre
    // and the bearing is the compass direction of the view's top.
    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double[] toWorld(LatLng latLng) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return new double[]{(latLng.longitude + 180) / 360 * worldSize(),
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()};
    }

    /**
     * Tilt plays no part, so a tilted camera draws and hit-tests as if looking straight down.
     */
    private PointF toScreen(LatLng latLng) {
        double[] centre = toWorld(camera.target);
        double[] point = toWorld(latLng);
        double dx = point[0] - centre[0];
        double dy = point[1] - centre[1];
        double b = Math.toRadians(camera.bearing);
        return new PointF((float) (view.getWidth() / 2.0 + dx * Math.cos(b) + dy * Math.sin(b)),
                (float) (view.getHeight() / 2.0 - dx * Math.sin(b) + dy * Math.cos(b)));
    }

    private LatLng toLatLng(float x, float y) {
        double dx = x - view.getWidth() / 2.0;
        double dy = y - view.getHeight() / 2.0;
        double b = Math.toRadians(camera.bearing);
        double[] centre = toWorld(camera.target);
        double wx = centre[0] + dx * Math.cos(b) - dy * Math.sin(b);
        double wy = centre[1] + dx * Math.sin(b) + dy * Math.cos(b);
        double n = Math.PI - 2 * Math.PI * wy / worldSize();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / worldSize() * 360 - 180);
    }
}

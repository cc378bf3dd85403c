/*
 * Translates the map SDK's raw touch events into the app's touch event types and forwards them to
 * the owning view's listener, ignoring touches while no listener is set.
 */
package app.map4;

import android.view.MotionEvent;

import com.amap.api.maps.AMap;

import app.map.MapEventListener;
import map.model.XYMapTouchEvent;

public final class MapTouchAdapter implements AMap.OnMapTouchListener {
    public final AMapView owner;

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        MapEventListener mapEventListener = this.owner.mapEventListener;
        if (mapEventListener != null) {
            XYMapTouchEvent touchEvent;
            // getAction() is not masked, so only the four single-pointer actions match and carry
            // the first pointer's view-relative x and y; anything else, such as a second finger
            // going down, becomes Other with no coordinates.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent = new XYMapTouchEvent.Down(motionEvent.getX(), motionEvent.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    touchEvent = new XYMapTouchEvent.Up(motionEvent.getX(), motionEvent.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchEvent = new XYMapTouchEvent.Move(motionEvent.getX(), motionEvent.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchEvent = new XYMapTouchEvent.Cancel(motionEvent.getX(), motionEvent.getY());
                    break;
                default:
                    touchEvent = new XYMapTouchEvent.Other();
                    break;
            }
            mapEventListener.onTouch(touchEvent);
        }
    }

    public MapTouchAdapter(AMapView aMapView) {
        this.owner = aMapView;
    }
}

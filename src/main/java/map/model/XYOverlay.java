/*
 * Base for overlay kinds nested as final subclasses. Line, circle, polygon and arc overlays take
 * two floats and call the int constructor with 0. GroundOverlay's implicit constructor calls the
 * no-argument one.
 */
package map.model;

public abstract class XYOverlay {

  public XYOverlay(){
  }

  public XYOverlay(int i){
  }

  public static final class LineOverlay extends XYOverlay {
      public LineOverlay(float x, float y){
        super(0);
      }
  }

  public static final class CircleOverlay extends XYOverlay {
      public CircleOverlay(float x, float y){
        super(0);
      }
  }

  public static final class PolygonOverlay extends XYOverlay {
      public  PolygonOverlay(float x, float y){
        super(0);
      }
  }

  public static final class GroundOverlay extends XYOverlay {
  }

  public static final class ArcOverlay extends XYOverlay {
      public  ArcOverlay(float x, float y){
        super(0);
      }
  }

}

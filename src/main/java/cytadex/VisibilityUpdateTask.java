/*
 * Runnable that applies two visibility values to a fold/expand layout's toggle components: visible
 * drives clickToFoldComponent and visibleFlag drives clickToExpandComponent. For each component
 * that exists, it builds a props map from that component's current attributeData with only
 * "visibility" overridden to "visible" or "hidden". It then calls updateProps, naming just that
 * one changed key.
 */
package cytadex;

import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.kitt.component.foldexpandlayout.DslCytaDexLayoutComponent;

import java.util.HashMap;
import java.util.LinkedList;

public final class VisibilityUpdateTask implements Runnable {
   public final DslCytaDexLayoutComponent component;
   public final boolean visible;
   public final boolean visibleFlag;

   @Override
   public final void run() {
      DslCytaDexLayoutComponent component = this.component;
      boolean bool = this.visible;
      boolean bool2 = this.visibleFlag;
      DslComponent comp;
      // A missing toggle component is skipped, and the two updates are independent of each other.
      if (component.clickToFoldComponent != null) {
         HashMap foldProps = new HashMap();
         DslComponent comp1 = component.clickToFoldComponent;
         // Copying into a fresh map leaves attributeData itself unchanged, so it can be passed as
         // the third updateProps argument beside the new values.
         foldProps.putAll(comp1.attributeData);
         foldProps.put("visibility", bool ? "visible" : "hidden");
         LinkedList attributes = new LinkedList();
         attributes.add("visibility");
         comp = component.clickToFoldComponent;
         if (comp != null) {
            comp.updateProps(attributes, foldProps, comp.attributeData);
         }
      }

      if (component.clickToExpandComponent != null) {
         HashMap expandProps = new HashMap();
         DslComponent comp2 = component.clickToExpandComponent;
         expandProps.putAll(comp2.attributeData);
         expandProps.put("visibility", bool2 ? "visible" : "hidden");
         LinkedList attributes = new LinkedList();
         attributes.add("visibility");
         comp = component.clickToExpandComponent;
         if (comp != null) {
            comp.updateProps(attributes, expandProps, comp.attributeData);
         }
      }

   }

   public VisibilityUpdateTask(DslCytaDexLayoutComponent component, boolean visible, boolean visibleFlag) {
      super();
      this.component = component;
      this.visible = visible;
      this.visibleFlag = visibleFlag;
   }
}

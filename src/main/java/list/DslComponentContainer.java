/*
 * Exposes a holder's body components and its separate header components as lists.
 */
package list;

import android.view.View;

import com.lorvodex.android.sellavel.kitt.component.DslComponent;

import java.util.ArrayList;

public interface DslComponentContainer {
    ArrayList<DslComponent<View>> getComponents();

    ArrayList<DslComponent<View>> getHeaderComponents();
}

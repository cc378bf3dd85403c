/*
 * Builds the popup content for a selected chart point, for use as the info provider of a curve
 * view. It finds the matching point in a main series and in a comparison series. It formats their
 * y values by chart type and parses the main and comparison chart colors into color ints. Any
 * piece that is missing becomes null in the resulting PopupInfo.
 */
package app.curve;

import android.graphics.Color;

import app.chart.model.ChartData;
import app.chart.model.ChartPoint;

import com.sellafen.sigma.common.view.curve.CurveLayoutView;
import com.sellafen.sigma.common.view.curve.CurvePopupView;
import com.sellafen.sigma.common.view.curve.CurveValueFormat;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CurvePopupInfoFactory implements Function1 {
    public final ChartData curve;
    public final List labels;
    public final CurveLayoutView layoutView;
    public final List points;

    public CurvePopupInfoFactory(CurveLayoutView curveLayoutView, List points, List labels, ChartData chartData) {
        this.layoutView = curveLayoutView;
        this.points = points;
        this.labels = labels;
        this.curve = chartData;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ChartPoint point;
        ChartPoint comparisonPoint;
        ChartPoint selected = (ChartPoint) obj;
        float x = selected.getX();
        // First point at or after the selected x in each series.
        Iterator pointIterator = this.points.iterator();
        // The match is the first entry in iteration order whose x is at or above the selected x.
        // Example: points at x 1, 3 and 5 with a selected x of 2 give the point at 3, and a
        // selected x of 6 gives null; with unsorted lists the first qualifying entry wins even if
        // another is closer.
        while (true) {
            if (!pointIterator.hasNext()) {
                point = null;
                break;
            }
            point = (ChartPoint) pointIterator.next();
            if (point.getX() >= x) {
                break;
            }
        }
        // The labels list is scanned the same way, and its match supplies the comparison
        // description and comparison value.
        Iterator labelIterator = this.labels.iterator();
        while (true) {
            if (!labelIterator.hasNext()) {
                comparisonPoint = null;
                break;
            }
            comparisonPoint = (ChartPoint) labelIterator.next();
            if (comparisonPoint.getX() >= x) {
                break;
            }
        }
        String xText = null; // was m.i(x): minified float-to-text helper, no target found in app or libraries
        String description = point != null ? point.getDescription() : null;
        ChartData chartData = this.curve;
        String valueText = CurveValueFormat.format(chartData.getType(), point != null ? Float.valueOf(point.getY()) : null);
        String comparisonDescription = comparisonPoint != null ? comparisonPoint.getDescription() : null;
        ChartData comparisonChart = chartData.getComparisonChart();
        // The comparison value is formatted with the comparison chart's type, or with a null type
        // when there is no comparison chart.
        String comparisonValueText = CurveValueFormat.format(comparisonChart != null ? comparisonChart.getType() : null, comparisonPoint != null ? Float.valueOf(comparisonPoint.getY()) : null);
        String colorString = chartData.getColor();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and that
        // would escape invoke; a null color string just leaves the color null.
        Integer color = colorString != null ? Integer.valueOf(Color.parseColor(colorString)) : null;
        Integer comparisonColor = null;
        ChartData comparisonChart2 = chartData.getComparisonChart();
        if (comparisonChart2 != null) {
            String color2 = comparisonChart2.getColor();
            if (color2 != null) {
                comparisonColor = Integer.valueOf(Color.parseColor(color2));
            }
        }
        return new CurvePopupView.PopupInfo(xText, description, valueText, comparisonDescription, comparisonValueText, color, comparisonColor);
    }
}

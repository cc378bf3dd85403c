/*
 * Declares one factory method that builds a CanvasNode from a template package source, arbitrary
 * source data and a canvas context, with a ParamWriteAction supplied alongside.
 */
package app.canvas;

import app.template.TemplatePackageSource;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import render.ParamWriteAction;

public interface NodeFactory {
    CanvasNode createNode(TemplatePackageSource templatePackageSource,
                                 Object sourceData,
                                 CanvasContext canvasContext,
                                 ParamWriteAction writeAction);
}

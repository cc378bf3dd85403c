/*
 * Writes motion-photo fields into an XMP metadata tree, either filling them from an XmpInfo or
 * marking the image as a plain still. The static block registers the camera, container and item
 * namespaces with the library's shared schema registry when the class loads, so the prefixed paths
 * below can resolve. Both public methods set camera properties and then rebuild the container
 * directory from the XmpInfo item list through the private updateXmpMeta. They change the XMPMeta
 * in place and return that same object, or null for null input. An XMPException is logged and the
 * partly updated object is returned.
 */
package com.hihonor.mcs.media.datacenter.livephoto;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.options.PropertyOptions;
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.List;

class XmpGenerator {
    private static final String TAG = "MDC_XmpGenerator";
    /**
     * Refers to the library-wide registry returned by XMPMetaFactory; it is used only to register
     * the three prefixes.
     */
    private static XMPSchemaRegistry registry;

    static {
        XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();
        registry = schemaRegistry;
        try {
            schemaRegistry.registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/", "Container");
            registry.registerNamespace("http://ns.google.com/photos/1.0/container/item/", "Item");
        } catch (XMPException e2) {
            ComparisonHelper.logError(TAG, "exception   --->   " + e2.getMessage());
        }
    }

    /**
     * Sets MotionPhoto to 0 and deletes the version and presentation timestamp. The trim start and
     * end properties written by updateXmpMeta stay in place. xmpInfo must not be null because its
     * item list is read; a null list leaves the directory unchanged.
     */
    public static XMPMeta removeMotionPhotoXmpMeta(XMPMeta xMPMeta, XmpInfo xmpInfo) {
        if (xMPMeta == null) {
            return null;
        }
        try {
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", 0);
            xMPMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            xMPMeta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs");
            return updateXmpMeta(xMPMeta, xmpInfo.getItemList());
        } catch (XMPException e2) {
            ComparisonHelper.logError(TAG, "removeMotionPhotoXmpMeta exception   --->   " + e2.getMessage());
            return xMPMeta;
        }
    }

    // Replaces the container directory with one struct entry per item (XMP arrays are 1-based).
    private static XMPMeta updateXmpMeta(XMPMeta xMPMeta, List<XmpInfo.ContainerItem> list) throws XMPException {
        if (list != null) {
            // Deletes from the last index down to 1 so that each removal does not shift indexes
            // still waiting to go; with 3 items, indexes 3, 2 and 1 are removed in turn.
            for (int countArrayItems = xMPMeta.countArrayItems("http://ns.google.com/photos/1.0/container/", "Container:Directory"); countArrayItems > 0; countArrayItems--) {
                xMPMeta.deleteArrayItem("http://ns.google.com/photos/1.0/container/", "Container:Directory", countArrayItems);
            }
            for (int i = 0; i < list.size(); i++) {
                XmpInfo.ContainerItem containerItem = list.get(i);
                // Creates the Directory array as ordered if it is absent and appends an empty
                // placeholder. Because the array was emptied above, list item i lands at index i +
                // 1.
                xMPMeta.appendArrayItem("http://ns.google.com/photos/1.0/container/", "Container:Directory", new PropertyOptions().setArrayOrdered(true), null, null);
                // Turns the placeholder into a struct so it can hold the nested Container:Item
                // fields.
                xMPMeta.setArrayItem("http://ns.google.com/photos/1.0/container/", "Container:Directory", i + 1, null, new PropertyOptions().setStruct(true));
                // Path of the nested item struct; for example, the first list item becomes
                // Container:Directory[1]/Container:Item.
                String str = "Container:Directory[" + (i + 1) + "]/Container:Item";
                xMPMeta.setStructField("http://ns.google.com/photos/1.0/container/", str, "http://ns.google.com/photos/1.0/container/item/", "Item:Mime", containerItem.getMimeType());
                xMPMeta.setStructField("http://ns.google.com/photos/1.0/container/", str, "http://ns.google.com/photos/1.0/container/item/", "Item:Semantic", containerItem.getSemantic());
                // Length and padding are stored as decimal strings; the Primary item built by
                // XmpInfo writes "0" for both.
                xMPMeta.setStructField("http://ns.google.com/photos/1.0/container/", str, "http://ns.google.com/photos/1.0/container/item/", "Item:Length", String.valueOf(containerItem.getLength()));
                xMPMeta.setStructField("http://ns.google.com/photos/1.0/container/", str, "http://ns.google.com/photos/1.0/container/item/", "Item:Padding", String.valueOf(containerItem.getPadding()));
            }
        }
        return xMPMeta;
    }

    /**
     * Overwrites all five camera properties with the values from xmpInfo, then rebuilds the
     * directory. xmpInfo must not be null.
     */
    public static XMPMeta updateXmpMeta(XMPMeta xMPMeta, XmpInfo xmpInfo) {
        if (xMPMeta == null) {
            return null;
        }
        try {
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto", Integer.valueOf(xmpInfo.getMotionPhoto()));
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion", Integer.valueOf(xmpInfo.getMotionPhotoVersion()));
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs", Long.valueOf(xmpInfo.getMotionPhotoPresentationTimestampUs()));
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimStartUs", Long.valueOf(xmpInfo.getVideoStartUs()));
            xMPMeta.setProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVideoTrimEndUs", Long.valueOf(xmpInfo.getVideoEndUs()));
            return updateXmpMeta(xMPMeta, xmpInfo.getItemList());
        } catch (XMPException e2) {
            ComparisonHelper.logError(TAG, "updateXmpMeta exception   --->   " + e2.getMessage());
            return xMPMeta;
        }
    }

    public XmpGenerator() {
    }
}

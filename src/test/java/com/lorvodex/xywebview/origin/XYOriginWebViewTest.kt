/*
 * Checks that the system WebView kernel, after attachWebView, holds a WebView as its first child.
 * It also checks that the bridge object, the user agent and the HTML data reach that WebView with
 * JavaScript enabled, and that destroyWebView clears the webView field and removes the child. The
 * calls go through the IXYWebView interface; the cast is used only to read the WebView.
 */
package com.lorvodex.xywebview.origin

import bridge.ChipPalette
import com.lorvodex.xywebview.IXYWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XYOriginWebViewTest {
    @Test
    fun systemKernelLoadsThePageAndCarriesTheBridge() {
        val kernel: IXYWebView = XYOriginWebView(RuntimeEnvironment.getApplication())
        kernel.attachWebView()
        val bridge = ChipPalette()
        kernel.addJsBridge(bridge, "XHSBridge")
        kernel.setUserAgent("ua AppName/slytherin")
        kernel.loadData("<p>hi</p>", "text/html", "utf-8")

        val web = (kernel as XYOriginWebView).webView!!
        // attachWebView has put the WebView at child index 0, and this is the same instance the
        // kernel exposes.
        assertSame(web, kernel.getChildAt(0))
        val shadow = shadowOf(web)
        assertSame(bridge, shadow.getJavascriptInterface("XHSBridge"))
        // loadData shows up as the shadow's last loadDataWithBaseURL, so the kernel routes plain
        // data loads through that call.
        assertEquals("<p>hi</p>", shadow.lastLoadDataWithBaseURL.data)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("ua AppName/slytherin", web.settings.userAgentString)

        kernel.destroyWebView()
        assertEquals(null, kernel.webView)
        assertEquals(0, kernel.childCount)
    }
}

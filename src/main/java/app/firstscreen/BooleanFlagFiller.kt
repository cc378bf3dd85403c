/*
 * Fills an SsrRenderEvent builder with the two booleans and the tag, writing an empty tag when it
 * is null.
 */
package app.firstscreen

import app.proto2.ClientProto

class BooleanFlagFiller(val tag: String?, val flag: Boolean, val nested: Boolean) : (ClientProto.SsrRenderEvent.Builder) -> Unit {
    override fun invoke(p1: ClientProto.SsrRenderEvent.Builder) {
        p1.flag = flag
        p1.onChanged()
        p1.tag = tag ?: ""
        p1.onChanged()
        p1.nested = nested
        p1.onChanged()
    }
}

/*
 * Fills an RnPage builder with fixed event id 130, sample rate 1.0 and four text fields. Each null
 * text becomes an empty string, since protobuf string setters do not accept null.
 */
package app.firstscreen

import app.proto2.ClientProto

class FourTextFiller(val firstText: String?, val secondText: String?, val thirdText: String?, val fourthText: String?) : (ClientProto.RnPage.Builder) -> Unit {
    override fun invoke(p1: ClientProto.RnPage.Builder) {
        p1.eventId = 130
        p1.onChanged()
        p1.sampleRate = 1.0f
        p1.onChanged()
        p1.firstText = firstText ?: ""
        p1.onChanged()
        p1.secondText = secondText ?: ""
        p1.onChanged()
        p1.thirdText = thirdText ?: ""
        p1.onChanged()
        p1.fourthText = fourthText ?: ""
        p1.onChanged()
    }
}

/*
 * Image-set consumer that carries a BubbleTextView and a text string for the consumer to work
 * with.
 */
package bubble;

import image.fresco.ImageSetConsumer;

import com.lorvodex.im.v2.group.info.space.BubbleTextView;

public final class BubbleTextTask extends ImageSetConsumer {
    public final BubbleTextView view;
    public final String text;

    public BubbleTextTask(BubbleTextView bubbleTextView, String str) {
        this.view = bubbleTextView;
        this.text = str;
    }
}

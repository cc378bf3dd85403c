/*
 * Stand-in for the PAG library's composition (native renderer, see PAGFile): what a PAGView shows. Its size is
 * unknown without the decoder.
 */
package org.libpag;

public class PAGComposition {
    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }
}

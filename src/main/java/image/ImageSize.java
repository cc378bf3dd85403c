/*
 * Value object for an image's rotated width, rotated height and rotation angle. Its equality,
 * hashing and text form are all built from these three ints.
 */
package image;

public final class ImageSize {
    public final int rotatedWidth;
    public final int rotatedHeight;
    public final int rotationAngle;

    public ImageSize(int imageRotatedWidth, int imageRotatedHeight, int rotationAngle) {
        this.rotatedWidth = imageRotatedWidth;
        this.rotatedHeight = imageRotatedHeight;
        this.rotationAngle = rotationAngle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, so equals(null) is false.
        if (!(o instanceof ImageSize)) return false;

        ImageSize imageSize = (ImageSize) o;
        if (rotatedWidth != imageSize.rotatedWidth) return false;
        if (rotatedHeight != imageSize.rotatedHeight) return false;
        if (rotationAngle != imageSize.rotationAngle) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix; for example, width 2, height 3 and angle 90 give
        // (2*31+3)*31+90 = 2105.
        int result = rotatedWidth;
        result = 31 * result + rotatedHeight;
        result = 31 * result + rotationAngle;
        return result;
    }

    @Override
    public String toString() {
        // The labels use the constructor parameter names, not the field names.
        return "ImageSize("
                + "imageRotatedWidth=" + rotatedWidth
                + ", imageRotatedHeight=" + rotatedHeight
                + ", rotationAngle=" + rotationAngle
                + ')';
    }
}

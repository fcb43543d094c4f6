/*
 * Holds a width and height fixed at construction, with format always "webp" and quality always 90,
 * matching the parameters of ImageUrlBuilder.buildResizeUrl.
 */
package app.jalnenia.timeline.image;

public final class SimpleImageSpec implements ImageSpec {
    private final int width;
    private final int height;

    public SimpleImageSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getFormat() {
        return "webp";
    }

    public int getQuality() {
        return 90;
    }
}

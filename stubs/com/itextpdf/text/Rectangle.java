// Stand-in for iText 5's com.itextpdf.text.Rectangle: a page size in points (1/72 inch).
package com.itextpdf.text;

public class Rectangle {
    private final float width;
    private final float height;

    public Rectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

// Stand-in for iText 5's com.itextpdf.text.Image: an image read by OpenPDF, placed on a page.
package com.itextpdf.text;

import java.io.IOException;

public class Image {
    final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /**
     * A file OpenPDF cannot read as an image surfaces as IOException, where iText throws
     * BadElementException, a DocumentException.
     */
    public static Image getInstance(String path) throws IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(path));
        } catch (com.lowagie.text.DocumentException e) {
            throw new IOException(e);
        }
    }

    public static Image getInstance(byte[] data) throws IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(data));
        } catch (com.lowagie.text.DocumentException e) {
            throw new IOException(e);
        }
    }

    public float getWidth() {
        return image.getWidth();
    }

    public float getHeight() {
        return image.getHeight();
    }

    public void scaleToFit(Rectangle rectangle) {
        image.scaleToFit(rectangle.getWidth(), rectangle.getHeight());
    }

    public void setAbsolutePosition(float x, float y) {
        image.setAbsolutePosition(x, y);
    }

    public float getScaledWidth() {
        return image.getScaledWidth();
    }

    public float getScaledHeight() {
        return image.getScaledHeight();
    }
}

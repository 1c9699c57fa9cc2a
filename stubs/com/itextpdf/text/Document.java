// Stand-in for iText 5's com.itextpdf.text.Document: a PDF document of one page size, handed on to
// OpenPDF's Document.
package com.itextpdf.text;

public class Document {
    public final com.lowagie.text.Document document;

    public Document() {
        document = new com.lowagie.text.Document();
    }

    public Document(Rectangle pageSize) {
        document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(pageSize.getWidth(), pageSize.getHeight()));
    }

    public void open() {
        document.open();
    }

    public void close() {
        document.close();
    }

    public Rectangle getPageSize() {
        return new Rectangle(document.getPageSize().getWidth(), document.getPageSize().getHeight());
    }

    /**
     * Only images can be added, unlike iText, whose add takes any Element.
     */
    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}

// Stand-in for iText 5's com.itextpdf.text.pdf.PdfReader: reads a PDF file with OpenPDF.
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader {
    final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String path) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(path);
    }

    public void close() {
        reader.close();
    }
}

// Stand-in for iText 5's com.itextpdf.text.DocumentException (iText is AGPL, not used): the checked
// error of the PDF classes here, carrying OpenPDF's error.
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}

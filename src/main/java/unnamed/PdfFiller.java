/*
 * Command-line tool that fills a PDF form from an XML description and writes the result to a new
 * file. main checks for three arguments and passes them to fillPdf. fillPdf parses the XML against
 * PDF_Placer.xsd and stops after printing the parse errors. Otherwise it hands the parsed document
 * to PdfFormFiller to write the output.
 */
package unnamed;

import com.lowagie.text.DocumentException;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.JDOMException;
import org.xml.sax.SAXParseException;

public final class PdfFiller{
    /**
     * Preenche o PDF baseando-se num ficheiro XML
     */
    static private void fillPdf(String xmlFile, String origPdf, String finalPdf) throws IOException, JDOMException, DocumentException{
        XmlBuilder xmlParser;
        List errors;
        PdfFormFiller placer;
        xmlParser = new XmlBuilder(true);
        xmlParser.validateAgainstSchema("PDF_Placer.xsd", false);
        errors = xmlParser.parse(new FileReader(xmlFile));
        // Any reported error ends the run before the output file is opened, printing each error's
        // line number and message.
        if(errors != null && !errors.isEmpty()){
            System.out.println("O ficheiro "+xmlFile+" contém erros:");
            for(Iterator it = errors.iterator();it.hasNext();){
                SAXParseException ex = (SAXParseException)it.next();
                System.out.println("["+ex.getLineNumber()+"]: "+ex.getLocalizedMessage());
            }
            return;
        }
        placer = new PdfFormFiller(xmlParser.document);
        // The output stream is created only at this point, so finalPdf is opened only when the XML
        // parsed without errors.
        placer.fillPdf(origPdf, new FileOutputStream(finalPdf), new HashMap());
    }

    /**
     * Lê os argumentos &lt;xmlFile&gt; &lt;origPdf&gt; &lt;finalPdf&gt; e preenche o PDF
     */
    static public void main(String[] args) throws IOException, JDOMException, DocumentException{
        String xmlFile;
        String origPdf;
        String finalPdf;
        // With fewer than three arguments the program prints the usage line and exits with status
        // -1 before touching any file.
        if(args.length < 3){
            System.err.println("Incorrect sintax: PDFFillerTester <xmlFile> <origPdf> <finalPdf>");
            System.exit(-1);
        }
        xmlFile = args[0];
        origPdf = args[1];
        finalPdf = args[2];
        fillPdf(xmlFile, origPdf, finalPdf);
    }
}

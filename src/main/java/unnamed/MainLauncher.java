package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Faz o Launch do JFrame que implementa o envio de SAF.
 */
public final class MainLauncher {
  private MainLauncher() {
  }

  public static void main(String[] args) throws Exception {
    launch();
  }

  /**
   * Lança o frame de submissão.
   *
   * @throws SAXException SAX error
   * @throws ParserConfigurationException parser configuration error
   */
  private static void launch() throws SAXException, ParserConfigurationException {
    // Fixed local parameters for starting the submission frame outside its normal host.
    Map parameters = new HashMap();

    parameters.put("validate", "true");
    parameters.put("logToServer", "true");
    parameters.put("uploadEndpoint", "http://localhost:7011/enviarSaftApplet.action");
    parameters.put("logEndpoint", "http://localhost:7011/enviarSaftAppletLog.action");
    parameters.put("emitente", "100100112");
    parameters.put("validationLevel", String.valueOf(2));
    // The years closed to submission come from the server, as for the batch client.
    parameters.put("anosIndisponiveis", new UnavailableYearsChecker(Logger2.getInstance(), "http://localhost:7011").getUnavailableYears());

    // Must run before getInstance is read below, which takes the emitter from these parameters.
    BeanInitializer.init(parameters);
    Logger2.getInstance().setLevel(LogLevel.ALL_LEVEL);

    JFrame frame = new JFrame("FACTEMICLI");

    SaftFilePanel saftFilePanel = SubmissionWindows.openSubmissionWindow(
            (String) BeanInitializer.getInstance().parameters.get("emitente"));

    frame.getContentPane().add(saftFilePanel);

    // Closing this frame ends the whole JVM.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    frame.pack();
    frame.setVisible(true);
  }
}

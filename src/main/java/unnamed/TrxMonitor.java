/*
 * Logs long-running transactions from a background thread. Each cycle sleeps for period
 * milliseconds, then scans the TrxRep values of the shared transactions map and logs a fatal
 * message for every entry older than threshold. If other code changes the map during a scan, the
 * ConcurrentModificationException abandons that scan and the next cycle retries. shutdown only
 * sets a flag that the loop checks after each sleep and scan.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

/**
 * Monitorador de transações que permanecem no ar por longo tempo.
 */
final public class TrxMonitor extends Thread {

  private Map transactions;
  private long period;
  private long threshold;
  private boolean stopped = false;
  private Logger2 logger;

  /**
   * Construtor.
   *
   * @param period     Período (em milissegundos) entre cada verificação;
   * @param threshold  Tempo máximo aceito (em milissegundos) para cada
   *                   transação.
   */
  public TrxMonitor(Map transactions, long period, long threshold) {
    super();
    this.transactions = transactions;
    this.period = period;
    this.threshold = threshold;
    logger = Logger2.getInstance().copy();
    logger.pushContext("TrxMonitor");
  }

  @Override
  public final void run() {
    logger.warn("TrxMonitor started with [period=" +
                period + "ms] and [threshold=" + threshold + "ms]");
    while (!stopped) {
      // An interrupt only shortens the sleep; the scan still runs.
      try { Thread.sleep(period); }catch (InterruptedException e) {}
      try {
        long now = System.currentTimeMillis();
        for (Iterator it = transactions.values().iterator(); it.hasNext(); ) {
          TrxRep rep = (TrxRep)it.next();
          // With threshold 60000, startTime 1000 and now 62000, 62000 > 61000, so the entry is
          // logged as running for 61 sec.
          if (now > rep.startTime + threshold) {
            if (rep.step != null)
              logger.fatal("Stuck trx: " + rep.context + ":" + rep.trxId +
                           " (" + rep.description + ") running for " +
                           (now - rep.startTime) / 1000L + " sec. (step=" + rep.step + ")");
            else
              logger.fatal("Stuck trx: " + rep.context + ":" + rep.trxId +
                           " (" + rep.description + ") running for " +
                           (now - rep.startTime) / 1000L + " sec.");
          }
        }
        // Time spent on the scan itself, reported only when it exceeds one second.
        long time1 = System.currentTimeMillis() - now;
        if (time1 > 1000)
          logger.fatal("Scanning for stuck threads took " + time1 + " ms.");
      }
      catch (ConcurrentModificationException e) {
        logger.fatal("Houve acessos concorrentes durante o c\u00e1lculo das stuck threads. Tento novamente mais tarde...");
      }
    }
  }

  public final void shutdown() {
    stopped = true;
  }

}

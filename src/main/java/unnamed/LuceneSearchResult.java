package unnamed;

import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;

/**
 * One document found by a LuceneSearcher: the index-th of its hits. It reads from the searcher, so
 * it holds only until the searcher is reset.
 */
public final class LuceneSearchResult {

  private final Hits hits;
  private final int index;

  public LuceneSearchResult(final Hits hits, final int index) {
    this.hits = hits;
    this.index = index;
  }

  public Document getDocument() throws IOException {
    // Hits loads documents on demand, so this may read the index and fail with IOException.
    return hits.doc(index);
  }

  public float getScore() throws IOException {
    return hits.score(index);
  }

  /** The document's stored fields and its score, e.g. "path=a.txt (0.71)". */
  public String toString() {
    try {
      final StringBuffer text = new StringBuffer();
      for (final java.util.Enumeration e = getDocument().fields(); e.hasMoreElements();) {
        final org.apache.lucene.document.Field field = (org.apache.lucene.document.Field) e.nextElement();
        if (field.isStored()) {
          // Only stored fields have a value to show. The separator goes before every field except
          // the first.
          text.append(text.length() == 0 ? "" : ", ").append(field.name()).append('=').append(field.stringValue());
        }
      }
      return text.append(" (").append(getScore()).append(')').toString();
    } catch (final IOException e) {
      // toString must not throw, so a read failure becomes the message in brackets.
      return "[" + e.getMessage() + "]";
    }
  }
}

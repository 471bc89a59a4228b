package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/**
 * <p>Constrói pesquisas no índice Lucene indicando os resultados resultantes.</p>
 */
public final class LuceneSearcher implements ResultSource {

  public Analyzer analyzer;
  public IndexSearcher searcher;

  public LuceneSearcher(final File indexDir, final WordList stopWords) throws Exception {
    analyzer = new StandardAnalyzer(stopWords.toArray());
    searcher = new IndexSearcher(indexDir.getPath());
  }

  public LuceneSearcher(final File indexDir, final InputStream stopWordsFile) throws Exception {
    this(indexDir, new WordList(stopWordsFile));
  }

  /**
   * <p>Expressões permitem combinar termos para fins de refinamento da pesquisa. Os operadores possíveis são: </p>
   * <ul>
   * <li>&quot;<b>+</b>&quot; seguido de uma palavra chave: A palavra chave é obrigatória a ocorrência dos documentos
   * resultantes.</li>
   * <li>&quot;<b>-</b>&quot; seguido de uma palavra chave: A palavra chave é proibida a ocorrência do documento.</li>
   * <li>&quot;<b>&quot;</b>&quot; A palavra chave é tratada como uma seqüência.</li>
   * <li>&quot;<b>( )</b>&quot; Grupos combinados de palavras chaves.</li>
   * <li>&quot;<b>e</b>&quot; Operador lógico &quot;E&quot; (convertido em AND)</li>
   * <li>&quot;<b>ou</b>&quot; Operador lógico &quot;OU&quot; (convertido em OR)</li>
   * <li>&quot;<b>não</b>&quot; ou &quot;<b>nao</b>&quot; Operador lógico &quot;NÃO&quot; (convertido em NOT)</li>
   * </ul>
   *
   * @param queryString String com a consulta que será pesquisada no índice.
   */
  @Override
  public final List find(final String queryString) throws Exception {
    // Lowercases first so the Portuguese operators match, then maps e, ou, nao and não to Lucene's
    // uppercase operators; they must be surrounded by spaces, so a leading or trailing operator is
    // left as a word.
    final Query query = QueryParser.parse(StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(queryString.toLowerCase(), " e ", " AND "), " ou ", " OR "), " nao ", " NOT "), " não ", " NOT "), "contents", analyzer);
    final Hits hits = searcher.search(query);
    final List results = new ArrayList(hits.length());
    // Results hold the Hits object and an index, so they read from the searcher and stay valid
    // only until reset closes it.
    for (int i = 0; i < hits.length(); i++) {
      results.add(new LuceneSearchResult(hits, i));
    }
    return results;
  }

  @Override
  public final void reset() throws Exception {
    // Closes the searcher; find cannot be used after this.
    searcher.close();
  }

  //======================================================================
  //
  // Test
  //
  //======

  private static void runDemoSearch() throws Exception {
    final WordList stopWords = new WordList(new FileInputStream("StopWords.txt"));
    final LuceneSearcher searcher = new LuceneSearcher(new File("index"), stopWords);
    final List results = searcher.find("+declaração +anual");
    for (int i = 0; i < results.size(); i++) {
      final LuceneSearchResult result = (LuceneSearchResult) results.get(i);
      System.out.println(result);
    }
  }
}

/*
 * Xerces grammar pool that keeps only the grammars whose target namespace appears in a given
 * string. cacheGrammars ignores the grammar type and sends every offered grammar through that
 * filter.
 */
package unnamed;

import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.grammars.Grammar;

public final class NamespaceGrammarPool extends XMLGrammarPoolImpl {

    public String namespaces;

    public NamespaceGrammarPool(String namespaces_) {
        namespaces = namespaces_;
    }

    public void cacheGrammars(String grammarType, Grammar[] grammars) {
        addNamespaceGrammars(grammars);
    }

    private void addNamespaceGrammars(Grammar[] parsedGrammars) {
        // Nothing is added while the pool is locked.
        if (!fPoolIsLocked)
            for (int i = 0; i < parsedGrammars.length; ++i) {
                Grammar currentGrammar = parsedGrammars[i];
                // This is a plain substring test: with namespaces set to "urn:a urn:b", a grammar
                // for urn:a is kept. Grammars without a namespace are dropped, and so is every
                // grammar when namespaces is null.
                if (namespaces != null &&
                    currentGrammar.getGrammarDescription().getNamespace() != null &&
                    namespaces.indexOf(currentGrammar.getGrammarDescription().getNamespace()) != -1)
                    putGrammar(currentGrammar);
            }
    }
}

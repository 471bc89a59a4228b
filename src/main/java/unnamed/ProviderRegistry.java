package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * {@code HashMap} que mantém as chaves e os valores por ordem de inserção.
 *
 */
public final class ProviderRegistry extends HashMap implements ExtendedMap {

    /**
     * keys and values are parallel lists: the entry at a given index in one belongs to the same
     * index in the other, in insertion order.
     */
    public ProviderRegistry () {
        super();
        keys = new ArrayList();
        values = new ArrayList();
    }

    /**
     * Creates a map with the appointed capacity.
     *
     * @param capacity the initial capacity of this map
     * @throws IllegalArgumentException in case of an <code>Exception</code>
     */
    public ProviderRegistry (int capacity) {
        super(capacity);
        keys = new ArrayList(capacity);
        values = new ArrayList(capacity);
    }

    /**
     * Creates a map with the appointed capacity and load factor.
     *
     * @param capacity   the initial capacity of this map
     * @param loadFactor the load factor of this map
     * @throws IllegalArgumentException in case of an <code>Exception</code>
     */
    private ProviderRegistry (int capacity, float loadFactor) {
        super(capacity, loadFactor);
        keys = new ArrayList(capacity);
        values = new ArrayList(capacity);
    }

    @Override
    public final void clear () {
        // The map and both lists must be cleared together, or keys would remain with no mapping
        // behind them.
        super.clear();
        keys.clear();
        values.clear();
    }

    /**
     * Devolve a lista interna dos valores, por ordem de inserção.
     *
     */
    @Override
    public final List getValues () {
        // Hands out the live list, so changes made by callers change this registry and can break
        // its match with the map.
        return values;
    }

    /**
     * Devolve a lista interna das chaves, por ordem de inserção.
     *
     */
    @Override
    public final List getKeys () {
        return keys;
    }


    /**
     * Devolve as chaves que correspondem à expressão regular dada.
     *
     */
    private List keysMatching (String matchRegExp) {
        RegexMatcher matcher = new RegexMatcher(matchRegExp);
        List list = this.keys;

        List matchList = new ArrayList(list.size());
        final int SIZE = list.size();

        for (int i = 0; i < SIZE; i++) {
            Comparable key = (Comparable)list.get(i);
            if (matcher.contains(key.toString())) {
                matchList.add(key);
            }
        }

        return matchList;
    }


    private List sortedKeys () {
        return sortedKeys(true);
    }

    private List sortedKeys (boolean forward) {
        // Sorts the internal key list in place without reordering values, which breaks the
        // key/value index pairing.
        List sortedKeys = keys;
        Collections.sort(sortedKeys);
        if (!forward) {
            Collections.reverse(sortedKeys);
        }

        return sortedKeys;
    }

    /**
     * Adiciona um novo membro a esta lista
     *
     * @param key
     * @param value
     * @return  Devolve o valor correspondente ou <code>null</code> se não estiver definido
     */
    public final Object addEntry (Comparable key, Object value) {
        if (keys == null) {
            keys = new ArrayList();
        }

        if (values == null) {
            values = new ArrayList();
        }

        //Adiciona o membro à lista
        int index = keys.indexOf(key);
        // A key already present keeps its position; only its value is replaced.
        if (index != -1) {
            //Substitui o antigo valor com a chave nova
            return updateEntry(key, value);
        }

        keys.add(key);
        values.add(value);

        // The map is written last, after both lists have grown by one.
        return super.put(key, value);
    }

    /**
     * Remove a key.
     *
     * @param key Key of the member that contains the value to remove
     * @return the removed value
     */
    @Override
    public final Object remove (Object key) {
        Object previousValue = super.remove(key);
        // A key mapped to null counts as absent here, so the lists keep that key and its null
        // value.
        if (previousValue == null) {
            return null;
        }

        // The value is removed at the key's position, so that keys and values stay in step.
        int index = keys.indexOf(key);
        keys.remove(index);

        if (values != null) {
            values.remove(index);
        }

        return previousValue;
    }

    /**
     * Devolve o valor num dado indice.
     *
     */
    @Override
    public final Object valueAt (int index) {
        return values.get(index);
    }

    /**
     * Devolve a chave em uma dado indice.
     *
     * @param index indice da chave
     * @return chave correspondente
     */
    private Comparable comparableKeyAt (int index) {
        return (Comparable)keys.get(index);
    }


    /**
     * Acrescenta as entradas do mapa dado.
     * Caso a chave não esteja na lista esta é acrescentada
     *
     * @param providerRegistry
     * @return <code>false</code> se o mapa dado for <code>null</code>
     */
    @Override
    public final boolean merge (ProviderRegistry providerRegistry) {
        if (providerRegistry == null) {
            return false;
        }

        // Entries are added in the given registry's order; keys already here keep their place and
        // take the new value.
        List keys = providerRegistry.getKeys();
        for (Iterator point = keys.iterator(); point.hasNext(); ) {
            Comparable key = (Comparable)point.next();
            Object value = providerRegistry.get(key);
            addEntry(key, value);
        }

        return true;
    }

    /**
     * Actualiza um valor de uma chave.
     * Devolve o antigo valor, ou o valor dado se a chave não existir.
     *
     * @param key key
     * @param value
     */
    private Object updateEntry (Comparable key, Object value) {
        int index = keys.indexOf(key);
        if (index == -1) {
            // An unknown key is not added; the given value is returned unchanged.
            return value;
        }

        values.set(index, value);

        return super.put(key, value);

    }

    @Override
    public final String toString () {
        return join(",", "=");
    }

    /**
     * Devolve os campos unidos seguindo o esquema chave=valor chave=valor etc.
     *
     * @param joinOfKeys separador entre entradas
     * @return String unida
     */
    private String joinKeyValues (String joinOfKeys) {
        return join(joinOfKeys, "=");
    }


    /**
     * Une as chaves e os valores
     *
     * @param joinString  separador entre entradas
     * @param key  separador entre chave e valor
     * @return String
     */
    private String join (String joinString, String key) {
        if (keys == null) {
            return null; //Devolve null caso esteja vazio
        }

        //Ver a capacidade por defeito
        int size = keys.size();
        // Sizing guess of about four characters per key and per value; the buffer grows if more is
        // needed.
        int defaultLength = 4;
        StringBuffer buffer = new StringBuffer(size * 2 * defaultLength);
        for (Iterator point = keys.iterator(); point.hasNext(); ) {
            Comparable nextKey = (Comparable)point.next();
            Object value = get(nextKey);

            // A separator goes only between entries, so nothing is added before the first, as in
            // "a=1,b=2".
            if (buffer.length() != 0) {
                buffer.append(joinString);
            }

            buffer.append(nextKey);
            buffer.append(key); //separador entre chave e valor
            buffer.append(value);
        }

        return buffer.toString();
    }

    //
    // java.util.Map#put() support
    //(query, put, set: Operations)
    //
    /**
     * Adiciona um membro à lista
     *
     * @param key
     * @param value
     * @return  Devolve o valor correspondente ou <code>null</code> se não estiver definido
     */
    @Override
    public final Object put (Object key, Object value) {
        // Every put goes through addEntry to keep the lists in order; a key that is not Comparable
        // throws ClassCastException.
        return addEntry((Comparable)key, value);
    }


    /**
     * Actualiza uma chave com um dado valor, substituindo o valor anterior.
     *
     * @param key key
     * @param value novo valor associado à chave.
     * @return the previous value
     */
    @Override
    public final Object replaceEntry (Object key, Object value) {
        return updateEntry((Comparable)key, value);
    }

    /**
     * Return the key of the entry at a specified index.
     *
     * @param index  index of the key to get
     * @return the key
     */
    @Override
    public final Object keyAt (int index) {
        return comparableKeyAt(index);
    }


    //
    //SERIALIZAÇÃO
    //
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 8424365340457329587L;


    /**
     * Internal implementation of keys
     * @supplierCardinality 0..*
     */
    public List keys;

    /**
     * Internal implementation of the attributes
     *
     * @supplierCardinality 0..*
     */
    public List values;
}

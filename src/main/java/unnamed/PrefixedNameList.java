/*
 * A RuleChain whose items carry prefix and suffix fields. setPrefix and setSuffix write the affix
 * into each current item, and getNames builds item names with the list's own prefix. Items are
 * cast both to AffixedQuery and to FormField, so each item must be castable to both types or a
 * ClassCastException follows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PrefixedNameList extends RuleChain {
	
	public String prefix;
	
	public PrefixedNameList() {
	}
	
	private PrefixedNameList copy() {
		try {
			return (PrefixedNameList) clone();
		} catch (CloneNotSupportedException e) {
			Logger2.getInstance().debug("Erro no clone", e);
			return null;
		}
	}

	public void setPrefix(final String aPrefix) {
		this.prefix = aPrefix;
		// The prefix is kept on the list for getNames and copied into each current item. addItem
		// does not apply it, so items added later keep their own prefix.
		for (final Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			final AffixedQuery ref = (AffixedQuery) iterator.next();
			ref.prefix = aPrefix;
		}
	}

	/**
	 * Unlike the prefix, the suffix is not stored on the list and reaches only the items present
	 * now.
	 */
	public void setSuffix(final String aSuffix) {
		for (final Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			final AffixedQuery affix = (AffixedQuery) iterator.next();
			affix.suffix = aSuffix;
		}
	}
	
	public void addItem(AffixedQuery aItem) {
		super.add(aItem);
	}

	/**
	 * Example: prefix "cli_" and an item named "nome" give "cli_nome". With no prefix set, string
	 * concatenation yields "nullnome".
	 */
	public final List getNames() {
		final List names = new ArrayList();
		for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			FormField current = (FormField) iterator.next();
			names.add(this.prefix + current.name);			
		}
		return names;
	}
	
	
	private List getRawNames() {
		final List names = new ArrayList();
		for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
			FormField current = (FormField) iterator.next();
			names.add(current.name);			
		}
		return names;
	}

    /**
     * Copies each item through its own clone, so later affix changes on the copy do not reach the
     * original's items. The method never throws despite its signature.
     */
    public Object clone() throws CloneNotSupportedException {
        PrefixedNameList clone = new PrefixedNameList();
        clone.prefix = this.prefix;
        clone.items = new ArrayList();
        for (Iterator iterator = this.items.iterator(); iterator.hasNext(); ) {
            FormField rule = (FormField)iterator.next();
            clone.items.add(rule.clone());
        }
        return clone;
    }
}

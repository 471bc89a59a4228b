/*
 * Holds a list of select options plus the position of the chosen one, and renders them as HTML
 * through HtmlBuilder. Options are added as anonymous SelectOption entries. selectByValue, or
 * adding an initially selected option, moves the index. getType renders either an enabled select,
 * or a disabled copy followed by a hidden input that carries the chosen value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A field rendered as a select with a list of options.
 */
public final class ComboOptionsField extends NamedRule {
	private List entries;

	/**
	 * Index into entries of the option shown as chosen. It starts at the first entry, and an
	 * out-of-range value makes getSelectedValue return an empty string.
	 */
	private int selectedIndex = 0;

	public ComboOptionsField( String name ) {
		super( name );
		this.entries = new ArrayList( 16 );
	}

	public ComboOptionsField( String type, String name ) {
		super( type, name );
		this.entries = new ArrayList( 16 );
	}

	/**
	 * The given list is kept as the entries, so options added later go into that same list.
	 */
	public ComboOptionsField( String name, String label, List entries ) {
		super( name, label );
		this.entries = entries;
	}

	/**
	 * Scans every option without stopping, so the last option with an equal value wins. If no
	 * option matches, the index is left unchanged.
	 */
	public void selectByValue( final String value ) {
		int index = 0;
		SelectOption option;
		for ( Iterator iterator = this.entries.iterator(); iterator.hasNext(); ) {
			option = (SelectOption) iterator.next();
			if ( option.getValue().equals(value) ) {
				this.selectedIndex = index;
			}
			index++;
		}
	}

	public void addSelectableOption( final String value, final String selectable, final boolean initiallySelected ) {
		this.entries.add(
			new SelectOption() {
				private TrackedValue trackedValue = new TrackedValue(value, selectable);
				public boolean selected = initiallySelected;

				@Override
				public final String getValue() {
					return trackedValue.key;
				}

				@Override
				public final String getLabel() {
					return String.valueOf(trackedValue.value);
				}

				public final boolean isSelected() {
					return selected;
				}
			}
		);
		if (initiallySelected) {
			// The new option is the last entry, so its index is size - 1; for example, the third
			// option gives 2. A later initially selected option overrides this one.
			selectedIndex = this.entries.size() - 1;
		}
	}

	public void addOption( final String value, final String option ) {
		this.entries.add(
			new SelectOption() {
				private TrackedValue trackedValue = new TrackedValue(value, option);
				// Unlike addSelectableOption, this never moves selectedIndex.
				public boolean selected = false;

				@Override
				public final String getValue() {
					return trackedValue.key;
				}

				@Override
				public final String getLabel() {
					return String.valueOf(trackedValue.value);
				}

				public final boolean isSelected() {
					return selected;
				}
			}
		);
	}

	@Override
	public final String getType() {
		HtmlBuilder result = new HtmlBuilder();
		if (this.enabled) {
			result.selectWithOptions( 
				this.label, 
				this.description, 
				this.entries, 
				this.selectedIndex, 
				false);
		} else {
			// The disabled select is rendered under "m_" plus the label. The hidden input below
			// carries the chosen value under the plain label.
			result.selectWithOptions(
				"m_" + this.label,
				"DISABLED", 
				this.entries, 
				this.selectedIndex,
				false);
			result.hiddenInput(this.label, getSelectedValue());
		}
		return result.toString();
	}

	/**
	 * The value of the option at selectedIndex, the one the select shows chosen; an empty string
	 * when there is none.
	 */
	private String getSelectedValue() {
		if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
			return ((SelectOption) this.entries.get(this.selectedIndex)).getValue();
		}
		return "";
	}
}

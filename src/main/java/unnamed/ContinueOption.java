/*
 * Two choices whose lower-case labels serve as dialog button texts and are mapped back from the
 * clicked text.
 */
package unnamed;

public enum ContinueOption {

	CONTINUAR("continuar"), CANCELAR("cancelar");
	//
	private String label;

	private static ContinueOption[] copyValues() {
		return (ContinueOption[]) values().clone();
	}

	private static ContinueOption byName(final String name) {
		return Enum.valueOf(ContinueOption.class, name);
	}

	ContinueOption(final String label) {
		this.label = label;
	}

	private String getLabel() {
		return this.label;
	}

	/**
	 * Labels come out in declaration order, "continuar" then "cancelar", and this is the order of
	 * the buttons.
	 */
	public static String[] getLabels() {
		int i = 0;
		final String[] labels = new String[copyValues().length];
		for (final ContinueOption option: copyValues()) {
			labels[i] = option.label;
			++i;
		}
		return labels;
	}

	/**
	 * The match is exact and case-sensitive; any other text, or null, returns null.
	 */
	public static ContinueOption fromLabel(final String label) {
		for (final ContinueOption option: copyValues()) {
			if (option.label.equals(label)) {
				return option;
			}
		}
		return null;
	}
}

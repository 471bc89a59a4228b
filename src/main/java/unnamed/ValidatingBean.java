/*
 * RuleSet subclass that starts valid; the second constructor also registers computerName through
 * addOptional.
 */
package unnamed;

public class ValidatingBean extends RuleSet {

	public ValidatingBean() {
		super();
		this.valid = true;
	}
	
	public ValidatingBean(String computerName) {
		super();
		this.valid = true;
		this.addOptional(computerName);
	}
}

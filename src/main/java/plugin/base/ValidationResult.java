/*
 * Pairs a validity flag with an error message; both are set only by the constructor, and the valid
 * shortcut uses an empty message.
 */
package plugin.base;

public final class ValidationResult {

	private boolean valid = false;
	private String errorMessage = "";
	
	public ValidationResult(boolean valid, String errorMessage) {
		this.valid = valid;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * A convenience method for a valid result
	 */
	public static ValidationResult getValidResult() {
		return new ValidationResult(true, "");
	}
	
	public boolean isValid() {
		return valid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
}

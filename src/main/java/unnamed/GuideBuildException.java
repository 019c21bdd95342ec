/*
 * Unchecked exception whose getMessage puts a fixed prefix in front of the stored message; the
 * no-argument constructor stores a general error text instead.
 */
package unnamed;

public class GuideBuildException extends RuntimeException {
	private static final long serialVersionUID = 6208777692136933357L;
	
	private final String message;
	
	public GuideBuildException() {
		super();
		message = "General error.";
	}
	
	/**
	 * The message is kept only in this field, not passed to the superclass, so getMessage is what
	 * exposes it; a null message prints as "null".
	 */
	public GuideBuildException(String message) {
        this.message = message;
    }
	
	@Override
	public String getMessage() {
		StringBuilder builder = new StringBuilder();
		builder.append("Build GuideFragment failed: ");
		builder.append(message);
		return builder.toString();
	}
}

package unnamed;

import java.util.List;

/**
 * A process completion listener that reports either success or an exception indicator, depending on the exception
 * thrown, to the context's log.
 */
public final class ResultReporter implements ProcessListener {

	/** 
	 * The time, in milliseconds, past which elapsed processing time will be flagged as "too long".
	 */
	private static final long DEFAULT_TIMEOUT = 5000L;
	
	/**
	 * A list of names whose results will not be reported.
	 */
	private List skipList;
	
	private final long timeout;
	
	/**
	 * If <code>true</code> indicates that all actions being logged are validations.
	 */
	private boolean validateOnly;
	
	
	public ResultReporter(final boolean isValidation, final List skipList) {
		this.validateOnly = isValidation;
		this.skipList = skipList;
		this.timeout = DEFAULT_TIMEOUT;
	}
	
	
	private ResultReporter(final boolean isValidation, final List skipList, long timeout) {
		this.validateOnly = isValidation;
		this.skipList = skipList;
		this.timeout = timeout;
	}
	
	
	public final void handle(final ServletRequestAdapter request, final ActionContext context) throws Exception {		   
    }
	

	public final void handleError(final ServletRequestAdapter request, final ActionContext context, final Exception e) throws Exception {
		// skipList must not be null; names in it get no log line at all, not even the slow-call
		// note.
		if (skipList.contains(context.name)) {
			return;
		}
		// A timeout of 0 or less turns off the "too long" note. The note is written on top of the
		// result line, not in place of it.
		if (timeout > 0L) {
			if (context.getElapsedMs() > timeout) {
				context.logger.note("too long");
			}
		}

		// A null exception produces a result line only for validation-only reporters; otherwise
		// success is not logged.
		if (e == null && validateOnly) {
        	// A refused check on the context marks the validation invalid even though no exception was
        	// thrown.
        	if (context.invalidResult != null) {
        		String redirect = "";
        		if (!StringUtils.isBlank(context.invalidRedirectName())) {
        			redirect = " redirecting to " + context.invalidRedirectName();
        		}
        		context.logger.note(context.getElapsedMs(), "INVALID" + redirect + (context.getDetail() != null ? " [" + context.getDetail() + "] " : " ") + context.invalidResult);
        	}
        	else {
        		context.logger.note(context.getElapsedMs(), "OK" + (context.getDetail() != null ? " [" + context.getDetail() + "]" : ""));
        	}
        	return;
        }
		
		if (e != null) {
			// Access denials are logged as rejections, without elapsed time.
			if (e instanceof AccessException) {
   	        	context.logger.reject(e.getMessage());
				return;
			}
			else if (e instanceof ConfigException3 || e instanceof ServiceUnavailableException || e instanceof ApplicationException || e instanceof ConfigException) {
                // The message is upper-cased. When it is null, the exception object itself is
                // logged.
                context.logger.fail(context.getElapsedMs(), (e.getMessage() != null ? e.getMessage().toUpperCase() : e));
			}
			else {
                context.logger.error(context.getElapsedMs(), (e.getMessage() != null ? e.getMessage().toUpperCase() : e), e);
			}
		}
    
	}
	
    
}

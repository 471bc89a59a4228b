/*
 * Base class for a named background task run by a scheduler. Subclasses supply execute, and run
 * wraps it with timing, logging, status changes and, on failure, an error mail. The end, repeat
 * and trigger setters store each date both as an ExtendedDate and as a millisecond offset from
 * EPOCH_DATE. The status becomes SCHEDULED on schedule and RUNNING during run. After a run it is
 * SCHEDULED again for repeating jobs, or else FINISHED or ABORTED; cancel sets CANCELED. nextDate
 * is seeded on the first update and then moved forward by the repeat interval.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class Job extends EventInfo implements Runnable
	{
	
	/**
	 * Reference point for every stored offset and for offsetDate. A date at EPOCH_DATE plus 90000
	 * ms stands for an interval of 90 seconds.
	 */
	public static final ExtendedDate EPOCH_DATE=TimeOfDay.MIDNIGHT;
	
	public static final String
		STATUS_SCHEDULED="SCHEDULED",
		STATUS_CANCELED="CANCELED",
		STATUS_NOT_SCHEDULED="NOT SCHEDULED",
		STATUS_RUNNING="RUNNING",
		STATUS_ABORTED="ABORTED",
		STATUS_FINISHED="FINISHED";
	
	public Stopwatch stopwatch=null;
	public Logger2 log=null;
	
	public ExtendedDate startDate=null;
	public ExtendedDate endDate=null;
	public ExtendedDate repeatDate=null;
	public boolean enabled=true;
	/**
	 * Repeats are timed from the first start rather than from the end of the previous run.
	 */
	public boolean fixedRate=false;
	
	public ExtendedDate triggerDate=null;
	
	public boolean mailConfigured=false;
	public String mailServer=null;
	public String mailAddress=null;
	public Vector mailRecipients=null;
	
	/**
	 * Each offset is set by the setter of the matching date: setEndDate fills startOffset,
	 * setRepeatDate fills repeatOffset and setTriggerDate fills triggerOffset. Each is 0 when its
	 * date is null.
	 */
	public long startOffset=0;
	public long repeatOffset=0;
	public long triggerOffset=0;
	/**
	 * Created on first use by schedule. While it is null, cancel does nothing.
	 */
	public TimerTaskBase scheduler=null;
	public PropertyFile listener;
	
	public boolean logEnabled=true;
	public String status=STATUS_NOT_SCHEDULED;
	
	public ExtendedDate createdDate=null;
	public ExtendedDate finishedDate=null;
	
	public ExtendedDate nextDate=null;
	
	public String errorMessage=null;
	
	public Exception exception=null;
	
	/**
	 * Set by run to the thread executing the job, so that cancel can interrupt it.
	 */
	public Thread thread=null;
	
	
	public Job(String title)
		{
		super(title);
		stopwatch=new Stopwatch();
		log=Logger2.getInstance().copy();
		
		// The copied logger gets both contexts, so every line this job logs carries the daemon tag
		// and the job title.
		log.pushContext("DAEMON");
		log.pushContext(title);
		}
	
	
	/**
	 * The trigger date is not part of this check.
	 */
	public final boolean hasDate()
		{
		if(hasStartDate() || hasEndDate() || hasRepeatDate())
			{ return true; }
		else
			{ return false; }
		}
	
	public abstract void execute() throws Exception;
	
	
	public final ExtendedDate getStartDate()
		{ return startDate; }
	
	public final ExtendedDate getEndDate()
		{ return endDate; }
	
	public final long getStartOffset()
		{ return startOffset; }
	
	public final ExtendedDate getRepeatDate()
		{ return repeatDate; }
	
	public final long getRepeatOffset()
		{ return repeatOffset; }
	
	public final String getStatus()
		{ return status; }
	
	public final ExtendedDate getCreatedDate()
		{ return createdDate; }
	
	public final ExtendedDate getFinishedDate()
		{ return finishedDate; }
	
	public final ExtendedDate getNextDate()
		{ return nextDate; }
	
	public final Exception getException()
		{ return exception; }
	
	/**
	 * Returns an empty string whenever no exception is recorded, even if errorMessage holds text.
	 */
	public final String getErrorMessage()
		{
		if(exception==null)
			{ return ""; }
		else
			{ return errorMessage; }
		}
	
	public final String getStackTraceString()
		{
		if(exception==null)
			{ return ""; }
		else
			{ return StringUtils.formatThrowable(exception); }
		}
	
	public final Logger2 getLog()
		{ return log; }
	
	
	public final boolean hasStartDate()
		{
		if(startDate!=null)
			{ return true; }
		else
			{ return false; }
		}
	
	public final boolean hasEndDate()
		{
		if(endDate!=null)
			{ return true; }
		else
			{ return false; }
		}
	
	public final boolean hasRepeatDate()
		{
		if(repeatDate!=null)
			{ return true; }
		else
			{ return false; }
		}
	
	public final boolean isEnabled()
		{ return enabled; }
	
	public final boolean hasTriggerDate()
		{
		if(triggerDate!=null)
			{ return true; }
		else
			{ return false; }
		}
	
	
	@Override
	public void run()
		{
		thread=Thread.currentThread();
		
		stopwatch.start();
		status=STATUS_RUNNING;
		if(logEnabled)
			{ log.warn("STARTED"); }
		
		// A failure returns right after abort and the mail, so the success path below never
		// overwrites ABORTED or finishedDate.
		try
			{ execute(); }
		catch(Exception e)
			{
			stopwatch.stop();
			log.finer(stopwatch.getElapsed(),"ABORTED",e);
			abort(e);
			if(mailConfigured)
				{ sendErrorMail(e); }
			return;
			}
		stopwatch.stop();
		
		if(logEnabled)
			{ log.config(stopwatch.getElapsed(),"FINISHED"); }
		
		// A repeating job goes back to SCHEDULED rather than FINISHED, so isActive stays true
		// between runs.
		if(hasRepeatDate())
			{ status=STATUS_SCHEDULED; }
		else
			{ status=STATUS_FINISHED; }
		finishedDate=new ExtendedDate();
		updateNextDate();
		}
	
	/**
	 * Changes the passed object: its date becomes today, and only its time of day is kept. If that
	 * time has already passed, it moves one repeat interval later, or to tomorrow when there is no
	 * repeat. For example, 09:00 set at 14:00 with no repeat becomes 09:00 tomorrow.
	 */
	public final void setStartDate(ExtendedDate startDate)
		{
		this.startDate=startDate;
		if(startDate==null)
			{ return; }
		ExtendedDate now=new ExtendedDate();
		startDate.setYear(now.getYear());
		startDate.setMonth(now.getMonth());
		startDate.setDay(now.getDay());
		
		if(startDate.before(now))
			{
			if(hasRepeatDate())
				{ startDate.addMillis((int)repeatOffset); }
			else
				{ startDate.addDays(1); }
			}
		}
	
	public final void setListener(PropertyFile listener)
		{
		}
	
	public final void setEndDate(ExtendedDate endDate)
		{
		this.endDate=endDate;
		startOffset=endDate==null?
				0:endDate.getMillis()-EPOCH_DATE.getMillis();
		}
	
	public final void setRepeatDate(ExtendedDate repeatDate)
		{
		this.repeatDate=repeatDate;
		repeatOffset=repeatDate==null?
				0:repeatDate.getMillis()-EPOCH_DATE.getMillis();
		}
	
	/**
	 * The settings' form of the dates, in milliseconds: startAt is a time of day; delay, polling and
	 * retryPolling are lengths of time. 0 or less leaves the date unset.
	 */
	public final void setStartAt(long startAt)
		{ setStartDate(startAt<=0?null:offsetDate(startAt)); }
	
	public final void setDelay(long delay)
		{ setEndDate(delay<=0?null:offsetDate(delay)); }
	
	public final void setPolling(long polling)
		{ setRepeatDate(polling<=0?null:offsetDate(polling)); }
	
	public final void setRetryPolling(long retryPolling)
		{ setTriggerDate(retryPolling<=0?null:offsetDate(retryPolling)); }
	
	/**
	 * Builds a new date EPOCH_DATE plus millis, so the setters above can turn a plain length into
	 * a date and back into an offset.
	 */
	private static ExtendedDate offsetDate(long millis)
		{ return new ExtendedDate(EPOCH_DATE).addMillis((int)millis); }
	
	public final void setEnabled(boolean enabled)
		{ this.enabled=enabled; }
	
	public final void setTriggerDate(ExtendedDate triggerDate)
		{
		this.triggerDate=triggerDate;
		triggerOffset=triggerDate==null?
				0:triggerDate.getMillis()-EPOCH_DATE.getMillis();
		}
	
	public final void setMailConfig(String mailServer,String mailAddress,
			Vector mailRecipients)
		{
		this.mailServer=mailServer;
		this.mailAddress=mailAddress;
		this.mailRecipients=mailRecipients;
		mailConfigured=true;
		}
	
	public final void setStatus(String status)
		{ this.status=status; }
	
	public final void setException(Exception exception)
		{
		// exception must not be null, because its message is read first.
		errorMessage=exception.getMessage();
		this.exception=exception;
		}
	
	public final void setCreatedDate(ExtendedDate createdDate)
		{ this.createdDate=createdDate; }
	
	/**
	 * After a run, nextDate advances by the hour, minute, second and millisecond fields of
	 * repeatDate. A repeat date of midnight plus 30 minutes moves it 30 minutes.
	 */
	private void updateNextDate()
		{
		if(!hasRepeatDate())
			{
			nextDate=null;
			return;
			}
		
		// First call: start from startDate. When an end date exists, it overrides that with
		// createdDate plus the end date's time-of-day fields. scheduleNow sets createdDate before
		// this point; schedule alone relies on setCreatedDate.
		if(nextDate==null)
			{
			if(hasStartDate())
				{ nextDate=new ExtendedDate(startDate); }
			if(hasEndDate())
				{
				nextDate=new ExtendedDate(createdDate);
				nextDate.addHours(endDate.getField(Calendar.HOUR_OF_DAY));
				nextDate.addMinutes(endDate.getField(Calendar.MINUTE));
				nextDate.addSeconds(endDate.getField(Calendar.SECOND));
				nextDate.addMillis(endDate.getField(Calendar.MILLISECOND));
				}
			}
		else
			{
			nextDate.addHours(repeatDate.getField(Calendar.HOUR_OF_DAY));
			nextDate.addMinutes(repeatDate.getField(Calendar.MINUTE));
			nextDate.addSeconds(repeatDate.getField(Calendar.SECOND));
			nextDate.addMillis(repeatDate.getField(Calendar.MILLISECOND));
			}
		}
	
	/**
	 * The scheduler is handed the job before status and nextDate are set here.
	 */
	public final void schedule()
		{
		if(scheduler==null)
			{ scheduler=new DaemonTimerScheduler(); }
		
		scheduler.execute(this);
		status=STATUS_SCHEDULED;
		updateNextDate();
		
		}
	
	public final void scheduleNow()
		{
		this.createdDate=new ExtendedDate();
		
		schedule();
		}
	
	/**
	 * The status becomes CANCELED and nextDate is cleared. A thread that is running execute gets
	 * an interrupt, which execute has to honour for the job to stop early.
	 */
	public final void cancel()
		{
		if(scheduler==null)
			{ return; }
		scheduler.stop();
		markCanceled();
		if(thread!=null)
			{ thread.interrupt(); }
		}
	
	public final void setLogEnabled(boolean logEnabled)
		{ this.logEnabled=logEnabled; }
	

	/**
	 * ABORTED, FINISHED, RUNNING and SCHEDULED all count as active. Only CANCELED and NOT
	 * SCHEDULED are inactive, and the match ignores case.
	 */
	public final boolean isInactive()
		{
		if(status.equalsIgnoreCase(STATUS_CANCELED) ||
				status.equalsIgnoreCase(STATUS_NOT_SCHEDULED))
			{ return true; }
		return false;
		}
		
	public final boolean isActive()
		{
		if(!isInactive())
			{ return true; }
		return false;
		}
	
	public final boolean isAborted()
		{ return status.equalsIgnoreCase(STATUS_ABORTED); }

	public final boolean isCanceled()
		{ return status.equalsIgnoreCase(STATUS_CANCELED); }
	
	public final boolean isScheduled()
		{ return status.equalsIgnoreCase(STATUS_SCHEDULED); }
	
	public final boolean isRunning()
		{ return status.equalsIgnoreCase(STATUS_RUNNING); }
	
	
	/**
	 * Still advances nextDate, so a repeating job that failed keeps a next time, while its status
	 * reads ABORTED.
	 */
	public final void abort(Exception e)
		{
		status=STATUS_ABORTED;
		finishedDate=new ExtendedDate();
		updateNextDate();
		setException(e);
		}
	
	public final void markCanceled()
		{
		status=STATUS_CANCELED;
		nextDate=null;
		}
	
	/**
	 * Called only when setMailConfig has run. value is inherited from EventInfo and names the job
	 * in the sender, the subject and the body.
	 */
	private void sendErrorMail(Exception e)
		{
		SmtpMailer smtpMailer=new SmtpMailer(mailServer);
		// Any failure while building or sending the mail, including a null recipient list, is only
		// logged. run therefore still returns normally.
		try
			{
			smtpMailer.setFrom(mailAddress,value);
			for(int i=0;i<mailRecipients.size();i++)
				{ smtpMailer.addTo((String)mailRecipients.get(i)); }
			smtpMailer.setSubject(value+" Exception: "+e.getMessage());
			StringBuffer mailBuf=new StringBuffer();
			mailBuf.append("Foi lançada uma excepção pelo Daemon " +
					value +
					" causando o fim da sua execução à seguinte data: " +
					new ExtendedDate(new Date()));
			mailBuf.append("\n\nStack Trace:\n");
			mailBuf.append("\t"+StringUtils.formatThrowable(e));
			smtpMailer.setBody(mailBuf.toString());
			smtpMailer.send();
			}
		catch(Exception e1)
			{ log.fine2("Error sending exception mail: "+e1); }
		}
	
	}

package unnamed;

import java.util.Calendar;
import java.util.SimpleTimeZone;

public final class AzoresTimeZone extends SimpleTimeZone {

	public static final String ZONE_ID = "Atlantic/Azores";

	/**
	 * -1 hour as a millisecond offset: -1 * 60 * 60 * 1000 = -3,600,000.
	 */
	public static final int RAW_OFFSET = -1 * /* time difference in GMT */ 60 /* time adjustment in minutes */
			 * 60 /* time adjustment in seconds */ * 1000 /* time adjustment in miliseconds */;

	/**
	 *  o relogio avanca 1 hora no ultimo domingo de Marco (mes = 2),
	 */
	public static final int START_MONTH = Calendar.MARCH;

	/**
	 * -1 with a weekday selects the last such weekday of the month.
	 */
	public static final int START_DAY = -1; // ultimo
	public static final int START_DAY_OF_WEEK = Calendar.SUNDAY;
	/**
	 * Transitions are given in UTC (UTC_TIME mode below), so start is 00:00 UTC and end is 01:00
	 * UTC.
	 */
	public static final int START_TIME = 0; // em UTC
	/**
	 * 1 hour = 3,600,000 ms added while daylight saving is in effect.
	 */
	public static final int DST_SAVINGS = 1 * /* one hour */ 60 /* time adjustment in minutes */
			 * 60 /* time adjustment in seconds */ * 1000 /* time adjustment in miliseconds */;

	/**
	 *  o relogio recua 1 hora no ultimo domingo de Outubro (mes = 9),
	 */
	public static final int END_MONTH = Calendar.OCTOBER;

	public static final int END_DAY = -1; // ultimo
	public static final int END_DAY_OF_WEEK = Calendar.SUNDAY;

	// a alteracao do relogio e executada uma vez por ano (de acordo com
	// certas regras) e nao a cada instante, pelo que o parametro
	// utilizado e o numero de milisegundos a partir da meia noite
	// do dia em que relogio e alterado ate hora em que o evento ocorre

	public static final int END_TIME = 1 /* one hour, em UTC */ * 60 /* time modifier in minutes*/ * 60 /* time adjustment in seconds */ * 1000 /* time adjustment in miliseconds */;

	/**
	 * Constructor
	 */
	public AzoresTimeZone() {
		// Builds fixed transition rules rather than using the JDK's zone data for this id.
		super(RAW_OFFSET, ZONE_ID, START_MONTH, START_DAY,
		      START_DAY_OF_WEEK, START_TIME, SimpleTimeZone.UTC_TIME, END_MONTH, END_DAY,
		      END_DAY_OF_WEEK, END_TIME, SimpleTimeZone.UTC_TIME, DST_SAVINGS);
	}
}

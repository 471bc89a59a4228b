package unnamed;

import java.util.Date;

/**
 *  Semestres são actualmente considerados como intervalos de 6 meses iniciados no 0 ou 6 mês do ano
 */
final public class Semester extends ExtendedDate{
	/** Lista dos semestres actualmente permitidos */
	static public final String semesterNames[] = {"1º Semestre", "2º Semestre"};

	public Semester(){
		super();
	}
	private Semester(Date date){
		super(date);
	}
	private Semester(int year, int semester){
		// Semester 1 starts at month 0 and semester 2 at month 6, so semester must be 1 or 2.
		super(new ExtendedDate(year, 6 * (semester-1), 1));
	}
	/** Devolve o nome constante associado a um semestre */
	static private String semesterName(int semester){
		return semesterNames[semester - 1];
	}
	/** Devolve o nome abreviado constante associado a um semestre */
	static private String shortSemesterName(int semester){
		// Takes the first six characters of the name, e.g. "1º Sem".
		return semesterNames[semester - 1].substring(0, 6);
	}
	/** Devolve a data inicial do semestre associado a um determinado dia */
	private ExtendedDate semesterStart(){
		int semester = (getMonth()/6) + 1;
		int startingMonth = (semester * 6) - 6;
		return new ExtendedDate(this.getYear(), startingMonth, 1, 0, 0, 0, 0);
	}
	/** Devolve a data final do semestre associado a um determinado dia */
	private ExtendedDate semesterEnd(){
		int semester = currentSemester();
		int endingMonth = semester * 6;;
		int year = this.getYear();
		if(endingMonth == 12){
			year++;
			endingMonth = 0;
		}
		// The end is the first day of the next semester minus one day, at 23:59:59.999; December
		// wraps to January of the next year.
		return new ExtendedDate(year, endingMonth, 1, 23, 59, 59, 999).addDays(-1);
	}
	/** Determina se uma data se encontra, incluindo os extremos, dentro do semestre desta data */
	private boolean isWithinSemester(ExtendedDate date){
		ExtendedDate startDate = semesterStart();
		ExtendedDate endDate = semesterEnd();
		// Both ends are included.
		return date.equals(startDate) || date.equals(endDate) || (date.after(startDate) && date.before(endDate));
	}
	/** Devolve em que semestre a data actual se encontra */
	private int currentSemester(){
		return (getMonth()/6) + 1;
	}
}

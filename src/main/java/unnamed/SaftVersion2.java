/*
 * Enumerates a file-format version code together with the message shown to users for it. fromCode
 * returns the constant whose code equals the given text exactly, or null for empty or unknown
 * codes.
 */
package unnamed;

public enum SaftVersion2{
	R01("R01", " O formato SAF-T(PT) 'R01' especificado pela Portaria n.\u00ba 1192/2009 (vers\u00e3o 1.01_01) deixou de ser suportado a partir de 1 de Abril de 2014. "); 
	
	private String code;
	public String message;
	
	private SaftVersion2(String code, String message){
		this.code = code;
		this.message = message;
	}
	
	private String getCode(){
		return this.code;
	}
	
	public final String getMessage(){
		return this.message;
	}
	
	public static SaftVersion2 fromCode(String value){
		if (StringUtils.isEmpty(value)) return null;
		SaftVersion2[] versions = values();
		
		for (SaftVersion2 tipo : versions) if (tipo.getCode().equals(value)) return tipo;	
	    return null;
	  }
}

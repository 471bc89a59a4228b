/*
 * Serializable wrapper holding one HTTP cookie. toString puts the cookie's text inside a fixed
 * label.
 */
package unnamed;

import java.io.Serializable;

import org.apache.commons.httpclient.Cookie;

public final class Request2 implements Serializable
	{
	
	
	public Cookie cookie;
	
	
	public Request2(Cookie cookie)
		{ this.cookie=cookie; }
	
	
	public final Cookie getCookie()
		{ return cookie; }
	
	@Override
	public final String toString()
		{ return "pt.opensoft.http.Cookie={"+cookie+"}"; }
	
	}

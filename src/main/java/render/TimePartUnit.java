/*
 * Time units, each with a character, an int from 0 to 4, and a factor: 1 for seconds, 60 for
 * minutes, 3600 for hours, 86400 for days, and Long.MAX_VALUE for TEXT.
 */
package render;

public enum TimePartUnit {
	
	TEXT('!', 0, Long.MAX_VALUE) ,
	
	SS('s', 1, 1) ,//second
	
	MIN('m', 2, 60) ,//minutes
	
	HOUR('h', 3, 60*60) ,
	
	DAY('d', 4, 24*60*60) ;
	
	public static class Companion {
		
	}
	
	public static final Companion Companion=new Companion();
	
	private final char v;

	private final int pro;

    private final long factor;

	private TimePartUnit(char v, int pro, long factor) {
		this.v = v;
		this.pro = pro;
		this.factor = factor;
	}

	public final long getFactor() {
		return factor;
	}

	public final int getPro() {
		return pro;
	}

	public final char getV() {
		return v;
	}

	
	
}

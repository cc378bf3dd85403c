/*
 * Mutable snapshot of a track's distance, calories, pace and GPS accuracy, with the signal
 * starting as UNKNOWN.
 */
package app.track3;

import map.model.XYLocation;

public final class TrackStats {
	public XYLocation.AccuracyLevel gpsSignal = XYLocation.AccuracyLevel.UNKNOWN;
	public double meters;
    public long calories;
	/** The realtime pace the track reports with these stats, in seconds per kilometre. */
	public double seconds;
	@Override
	public String toString(){
		StringBuilder buff=new StringBuilder(160);
		buff.append("{");
		buff.append((long)this.meters);
		buff.append(" m, ");
		buff.append(this.calories);
		buff.append(" Kal, ");
		// The cast applies before the division, so a pace of 330.7 becomes 330 and prints as
		// 5'30''.
		buff.append((long)this.seconds/60 );
		buff.append("'");
		buff.append((long)this.seconds%60 );
		buff.append("''");
		buff.append(", GPS:");
		buff.append(this.gpsSignal);
		buff.append("}");
	return buff.toString();
	}


}

/*
 * Plain data holder for a label, a text, a short type and a raw byte payload; it has no behaviour
 * of its own.
 */
package unnamed;

import calrarel.CalraRel;

final class Packet2 {
	String label;
	String text;
	short type;
	byte[] payload;
	
	static {
		CalraRel.classLoaded("pq");
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("pq");
	}
	
	public static void staticSuperCleaningRoutine() {
	}
}

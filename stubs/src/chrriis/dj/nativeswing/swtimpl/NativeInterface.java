/*
 * Stand-in for the native interface of the embedded browser library (DJ Native Swing), which no
 * package registry serves. Only the members that the program calls; there is no native side.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

	/**
	 * The stand-in has no native side to start.
	 */
	public static void open() {
	}

	/**
	 * The stand-in has no native events to pump; Swing's own event thread keeps the program
	 * running.
	 */
	public static void runEventPump() {
	}
}

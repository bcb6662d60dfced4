/*
 * Mutable status shared by the call steps and shown by the activity; it starts as done, not
 * connected, with an empty message.
 */
package net.velmeto.Workphone;

public final class CallState {
	public boolean done = true;
	public boolean connected = false;
	public String message = "";
}

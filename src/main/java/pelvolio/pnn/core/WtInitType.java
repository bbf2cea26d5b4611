/*
 * Lists four fixed constants; no data or behaviour is attached to them.
 */
package pelvolio.pnn.core;

public enum WtInitType
{
	UNIFORM,
	RAND,
	NRAND,
	CALLBACK;
}

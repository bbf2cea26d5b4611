/*
 * Lists three package-private constants; no data or behaviour is attached.
 */
package pelvolio.pnn.jgraph;

enum DisplayUnitField
{
	ACT, OUT, NET;
}

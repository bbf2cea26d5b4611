package pelvolio.pnn.core;

/**
 * connect() dispatches on this value.
 */
public enum ProjectionType {
	ONE_TO_ONE,	// unit-wise 1:1 connection
	CIRCULAR,	// 1st to 2nd, 2nd to 3rd, ... , last to 1st
	ALL_TO_ALL,	// full connection
	ALL_TO_ALL_NOSELF,	// same as full connection but exclude connections from a unit to itself
	SELF_RECURRENT,	// all unit to itself 
	ONE_TO_MANY,	// each unit (from) to random multiple units (to)
	ONE_TO_COLUMN,	// one from corresponds to n to by column
	COLUMN_TO_ONE,	// vice versa
	ONE_TO_ROW,		// one from corresponds to n to by row
	ROW_TO_ONE,		// vice versa
	CIRCULAR_BY_ROW,	// each row is a circle, last unit of a row connects to the row's first unit
	CHAIN_BY_ROW,	// each row is a chain (group)
	MASK,		// connected by 0-1-mask
	/**
	 * connect() has no case for USER, so these connections must be added through addConnection.
	 */
	USER,	// user defined connections
}

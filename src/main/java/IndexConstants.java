/** Defines some basic enum values */
interface IndexConstants {
	int ZERO = 0;
	
	/**
	 * Each name is built from the one before, so ZERO to TEN run 0 to 10 and INDEX_0 to INDEX_7
	 * run 0 to 7, all as compile-time constants.
	 */
	int ONE = ZERO + 1;
	int TWO = ONE + 1;
	int THREE = TWO + 1;
	int FOUR = THREE + 1;
	int FIVE = FOUR + 1;
	int SIX = FIVE + 1;
	int SEVEN = SIX + 1;
	int EIGHT = SEVEN + 1;
	int NINE = EIGHT + 1;
	int TEN = NINE + 1;
	
	int INDEX_0 = ZERO;
	int INDEX_1 = INDEX_0 + 1;	
	int INDEX_2 = INDEX_1 + 1;
	int INDEX_3 = INDEX_2 + 1;
	int INDEX_4 = INDEX_3 + 1;
	int INDEX_5 = INDEX_4 + 1;
	int INDEX_6 = INDEX_5 + 1;
	int INDEX_7 = INDEX_6 + 1;	
		
	int PAIR_0 = ZERO;
	int PAIR_1 = ONE;
}

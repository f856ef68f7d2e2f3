/*
 * Fixed-point trigonometry for angles measured in 1024 steps per turn. sinLookup folds any int
 * angle into the stored quarter-wave table, cosLookup shifts the angle by a quarter turn, and
 * mulSin and mulCos scale a value by those results. toFixed and toInt convert between integers and
 * values with 8 fraction bits. addWrapped and subtractClamped step such values while keeping their
 * integer part between MIN_LEVEL and LIMIT.
 */
package app.trig;

public class TrigTable {
	
   // Angles are measured in 1024 steps per full turn.
	public static final int FULL_TURN = 1024;
	public static final int THREE_QUARTER_TURN = 768;
	public static final int HALF_TURN = 512;
	public static final int QUARTER_TURN = 256;
	public static final int ZERO = 0;
    
	public static final int LIMIT = FULL_TURN;
	public static final int MIN_LEVEL = ZERO;
    /**
     * 14 bits undo the table's 16384 scale, leaving products with the 8 fraction bits of
     * SHIFT_BITS.
     */
    public static final int RESULT_SHIFT = 16 - 2;
    public static final int SHIFT_BITS = 8;

    // Sine values for the first quarter turn (indices 0..256),
    // scaled so that 16384 stands for 1.0.
    public static final int [] sineTable = {
        0, 100, 201, 301, 402, 502, 603, 703, 803, 904, 1004, 1105, 1205, 1305, 1405, 1505,
        1605, 1705, 1805, 1905, 2005, 2105, 2204, 2304, 2404, 2503, 2602, 2701, 2801, 2900, 2998, 3097, 3196, 3294,
        3393, 3491, 3589, 3687, 3785, 3883, 3980, 4078, 4175, 4272, 4369, 4466, 4563, 4659, 4756, 4852, 4948, 5043,
        5139, 5234, 5329, 5424, 5519, 5614, 5708, 5802, 5896, 5990, 6083, 6176, 6269, 6362, 6455, 6547, 6639, 6731,
        6822, 6914, 7005, 7095, 7186, 7276, 7366, 7456, 7545, 7634, 7723, 7811, 7900, 7988, 8075, 8162, 8249, 8336,
        8423, 8509, 8594, 8680, 8765, 8850, 8934, 9018, 9102, 9185, 9268, 9351, 9434, 9516, 9597, 9679, 9759, 9840,
        9920, 10000, 10079, 10159, 10237, 10315, 10393, 10471, 10548, 10625, 10701, 10777, 10853, 10928, 11002,
        11077, 11150, 11224, 11297, 11370, 11442, 11513, 11585, 11656, 11726, 11796, 11866, 11935, 12003, 12072,
        12139, 12207, 12273, 12340, 12406, 12471, 12536, 12600, 12665, 12728, 12791, 12854, 12916, 12977, 13038,
        13099, 13159, 13219, 13278, 13337, 13395, 13452, 13510, 13566, 13622, 13678, 13733, 13788, 13842, 13895,
        13948, 14001, 14053, 14104, 14155, 14205, 14255, 14304, 14353, 14401, 14449, 14496, 14543, 14589, 14634,
        14679, 14723, 14767, 14810, 14853, 14895, 14937, 14978, 15018, 15058, 15098, 15136, 15175, 15212, 15249,
        15286, 15322, 15357, 15392, 15426, 15459, 15492, 15525, 15557, 15588, 15618, 15649, 15678, 15707, 15735,
        15763, 15790, 15817, 15842, 15868, 15892, 15917, 15940, 15963, 15985, 16007, 16028, 16049, 16069, 16088,
        16107, 16125, 16142, 16159, 16175, 16191, 16206, 16221, 16234, 16248, 16260, 16272, 16284, 16294, 16305,
        16314, 16323, 16331, 16339, 16346, 16353, 16359, 16364, 16368, 16372, 16376, 16379, 16381, 16382, 16383,
        16384
    };

    public static int sinLookup(int i) {
        // Subtraction binds tighter than &, so this is i & 1023. It also wraps negative angles: -1
        // gives 1023.
        int j = i & FULL_TURN-1;
        int k = j & HALF_TURN-1;
    	// Mirrors the second quarter onto the first. For example, 300 reads sineTable[212]. Index
    	// 256 itself stays, since the table holds 257 entries.
    	if(k > QUARTER_TURN)
            k = HALF_TURN - k;
    	int l = sineTable[k];
    	// The second half turn is the negated first: 768 gives k 256 and returns -16384.
    	if(j >= HALF_TURN)
    	    l = -l;
    	return l;
    }

    public static int cosLookup(int i) {
    	// Example: cosLookup(0) reads sinLookup(256), which is 16384.
    	return sinLookup(i + QUARTER_TURN);
    }

    public static int toFixed(int value) {
    	return value << SHIFT_BITS;
    }

    public static int toInt(int value) {
    	// The arithmetic shift floors, so toInt(-1) is -1, not 0.
    	return value >> SHIFT_BITS;
    }

   	public static int addWrapped(int value, int step) {
   		int sum = value + step;
   		// Strictly greater, so an integer part of exactly 1024 is kept. Example: toFixed(1020)
   		// plus toFixed(5) is 262400, toInt gives 1025, and the sum resets to 0.
   		if(TrigTable.toInt(sum) > TrigTable.LIMIT){
   			sum = TrigTable.toFixed(TrigTable.MIN_LEVEL);			
   		}
   		return sum;
   	}

   	/**
   	 * Subtracts step from value; a difference below MIN_LEVEL jumps to LIMIT in fixed point.
   	 */
   	public static int subtractClamped(int step, int value) {
   		int dif = value - step;
   		// Because toInt floors, any negative difference jumps, even -1. Example: toFixed(2) minus
   		// toFixed(3) is -256, which becomes toFixed(1024), 262144.
   		if(TrigTable.toInt(dif) < TrigTable.MIN_LEVEL){
   			dif = TrigTable.toFixed(TrigTable.LIMIT);			
   		}
   		return dif;
   	}

   	public static int mulCos(int value, int angle) {
   		// Operand is shifted by 8 and the table value is scaled by 16384, so the product grows by
   		// 2^22; value must stay below about 512 in magnitude to fit in an int.
   		int product = TrigTable.toFixed(value) * TrigTable.cosLookup(angle);
   		// Example: mulCos(10, 0) is 2560 * 16384 >> 14, which is 2560, toFixed(10).
   		product >>= RESULT_SHIFT;
   		return product;
   	}

   	public static int mulSin(int value, int angle) {
   		int product = TrigTable.toFixed(value) * TrigTable.sinLookup(angle);
   		// Example: mulSin(10, 768) uses sine -16384 and gives -2560.
   		product >>= RESULT_SHIFT;
   		return product;
   	}

 	
}

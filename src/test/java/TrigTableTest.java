/*
 * Checks TrigTable's sine and cosine lookups over a turn of 1024 steps, conversion to and from
 * 8-bit fixed point, and its wrapping add and clamping subtract.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.trig.TrigTable;

/** app.trig.TrigTable: 1024 steps a turn, 16384 for 1.0, 8 fractional bits in fixed point. */
public class TrigTableTest {

	@Test
	public void sineAndCosineCoverTheWholeTurn() {
		assertEquals(0, TrigTable.sinLookup(0));
		assertEquals(16384, TrigTable.sinLookup(256));
		// 212 and 300 lie 44 steps either side of 256.
		assertEquals("mirrored past the quarter", TrigTable.sinLookup(212), TrigTable.sinLookup(300));
		assertEquals("negative in the second half", -16384, TrigTable.sinLookup(768));
		// 612 is 512 + 100, half a turn on, so the sign flips.
		assertEquals(-TrigTable.sinLookup(100), TrigTable.sinLookup(612));
		// -1 is taken as 1023 of the turn.
		assertEquals("wraps below zero", TrigTable.sinLookup(1023), TrigTable.sinLookup(-1));
		assertEquals("wraps past a turn", TrigTable.sinLookup(5), TrigTable.sinLookup(1029));
		assertEquals(16384, TrigTable.cosLookup(0));
		assertEquals(-16384, TrigTable.cosLookup(512));
	}

	@Test
	public void fixedPointConversionAndProducts() {
		// 3 << 8 = 768; (768 + 255) >> 8 = 3, and -1 >> 8 stays -1.
		assertEquals(768, TrigTable.toFixed(3));
		assertEquals(3, TrigTable.toInt(768 + 255));
		assertEquals("rounds down", -1, TrigTable.toInt(-1));
		assertEquals(512, TrigTable.mulCos(2, 0));
		assertEquals(0, TrigTable.mulSin(2, 0));
		// sin(768) is -1.0, so 5 gives fixed -5, which is -1280.
		assertEquals(-1280, TrigTable.mulSin(5, 768));
		// 128 steps is an eighth of a turn, where sine equals cosine.
		assertEquals(TrigTable.mulSin(10, 128), TrigTable.mulCos(10, 128));
	}

	@Test
	public void addWrapsAndSubtractClamps() {
		assertEquals(TrigTable.toFixed(1024), TrigTable.addWrapped(TrigTable.toFixed(1000), TrigTable.toFixed(24)));
		// 1000 + 24 = 1024 reaches the limit, but 1025 passes it.
		assertEquals("past the limit it restarts at 0", 0, TrigTable.addWrapped(TrigTable.toFixed(1000), TrigTable.toFixed(25)));
		assertEquals(TrigTable.toFixed(5), TrigTable.subtractClamped(TrigTable.toFixed(5), TrigTable.toFixed(10)));
		// Judging by the results, the second argument minus the first: 10 - 5 = 5, while 10 - 11 =
		// -1 jumps to 1024.
		assertEquals("below 0 it jumps to the limit", TrigTable.toFixed(1024), TrigTable.subtractClamped(TrigTable.toFixed(11), TrigTable.toFixed(10)));
	}
}

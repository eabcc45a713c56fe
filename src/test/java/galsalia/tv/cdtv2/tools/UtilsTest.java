package galsalia.tv.cdtv2.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8Text() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.MD5(""));
	}

	@Test
	public void numberEncryptOffenShiftsEachDigitByOneOffsetAndKeepsOthers() {
		String e = Utils.numberEncryptOffen("0123456789a-");
		assertEquals(12, e.length());
		assertEquals("a-", e.substring(10));
		int off = e.charAt(0) - '0';
		assertNotEquals(0, off);
		for (int i = 0; i < 10; i++) {
			assertEquals((char) ('0' + (i + off) % 10), e.charAt(i));
		}
	}

	@Test
	public void toDbcTurnsFullWidthIntoHalfWidth() {
		assertEquals("A1, ok 中", Utils.ToDBC("Ａ１，　ｏｋ 中"));
	}
}

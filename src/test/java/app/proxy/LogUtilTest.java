/*
 * Checks that LogUtil.printLong splits a message across calls to a LogPrinter. The test's printer
 * records each piece in lines.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {
    private final List<String> lines = new ArrayList<>();
    /**
     * Records each piece and returns 0.
     */
    private final LogPrinter printer = (tag, msg) -> { lines.add(msg); return 0; };

    @Test
    public void longMessageIsCutIntoThousandCharacterLines() {
        StringBuilder sb = new StringBuilder();
        // 2500 characters must split into pieces of 1000, 1000 and 500. Joined back, they must
        // equal the input, so nothing is lost or repeated.
        for (int i = 0; i < 2500; i++) sb.append((char) ('a' + i % 26));
        LogUtil.printLong(sb.toString(), printer, "t");
        assertEquals(3, lines.size());
        assertEquals(1000, lines.get(0).length());
        assertEquals(500, lines.get(2).length());
        assertEquals(sb.toString(), String.join("", lines));
    }

    @Test
    public void shortMessageIsOneLine() {
        // A five-character message needs only one call.
        LogUtil.printLong("short", printer, "t");
        assertEquals(1, lines.size());
    }
}

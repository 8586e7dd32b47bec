/*
 * Tests, using Robolectric's application context where settings need one, for four app helpers:
 * the shared Gson's date parsing, SHA-1 hex of PIN bytes, Program's duration text and
 * BaseSettings' list round trip. Dates and programs are built by parsing short JSON through the
 * app's own Gson, using the date and duration helpers at the end.
 */
package hu.soltavio.eventsbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import hu.soltavio.eventsbox.model.Answer;
import hu.soltavio.eventsbox.model.Program;
import hu.soltavio.eventsbox.util.ApiUtil;
import hu.soltavio.eventsbox.util.BaseSettings;
import hu.soltavio.eventsbox.util.GsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtilTest extends AppTestBase {

    /**
     * Taken from GsonUtil, so the date handling under test is whatever adapters that Gson
     * registers.
     */
    private static final Gson GSON = GsonUtil.getGson();

    /** DateSerializer: every supported date format parses; any other date fails naming the formats. */
    @Test
    public void parsesSupportedDateFormats() throws Exception {
        // Parsed in the default time zone, so the assertions require the adapter to read both the
        // ISO "T" form and the "MMM d, yyyy" form in that same zone.
        Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2017-06-01 10:20:30");
        assertEquals(time, date("2017-06-01T10:20:30"));
        assertEquals(time, date("Jun 1, 2017 10:20:30"));
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2017-06-01");
        // Each date-only form must give midnight of that day; the text is the assertion message,
        // so a failure names the form that broke.
        for (String text : new String[] {"2017-06-01", "Jun 1, 2017", "2017.06.01.", "2017.06.01"}) {
            assertEquals(text, day, date(text));
        }
        // fail() runs only if no exception is thrown; the message must list the accepted patterns,
        // and "MMM d, yyyy" is checked as one of them.
        try {
            date("soon");
            fail();
        } catch (JsonParseException e) {
            assertTrue(e.getMessage().contains("MMM d, yyyy"));
        }
    }

    /** ApiUtil.toSha1: the lower-case hex SHA-1 the server compares PINs by. */
    @Test
    public void hashesPinAsSha1Hex() {
        assertEquals("7110eda4d09e062aa5e4a390b0a572ac0d2c0220", ApiUtil.toSha1("1234".getBytes()));
    }

    /** Program.getDurationString: "start - end", only the start, " - end", or nothing. */
    @Test
    public void formatsProgramDuration() {
        // Times show as HH:mm; a missing start leaves a leading " - ", and no dates at all gives
        // an empty string, not null.
        assertEquals("09:00 - 10:30", duration("startDate:'2017-06-01T09:00:00',endDate:'2017-06-01T10:30:00'"));
        assertEquals("09:00", duration("startDate:'2017-06-01T09:00:00'"));
        assertEquals(" - 10:30", duration("endDate:'2017-06-01T10:30:00'"));
        assertEquals("", duration(""));
    }

    /** BaseSettings.getList: a saved list reads back as elements of the given class. */
    @Test
    public void readsSavedListAsGivenClass() {
        // The element class is passed because a List's element type is not known at runtime, so
        // the saved JSON could not otherwise be read back as Answer objects.
        BaseSettings settings = BaseSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.saveObject("answers", Collections.singletonList(GSON.fromJson("{id:2}", Answer.class)));
        List<Answer> answers = settings.getList("answers", Answer.class);
        assertEquals(2L, (long) answers.get(0).getId());
    }

    private static Date date(String text) {
        // The quotes make the text a JSON string; Gson's fromJson reads leniently, which accepts
        // single quotes and, in duration, unquoted keys.
        return GSON.fromJson("'" + text + "'", Date.class);
    }

    private static String duration(String json) {
        // An empty argument gives "{}", a Program with neither date set.
        return GSON.fromJson("{" + json + "}", Program.class).getDurationString();
    }
}

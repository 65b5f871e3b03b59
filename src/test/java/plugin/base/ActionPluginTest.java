/*
 * Checks how SampleAction validates and describes its action data. Null, empty and malformed JSON
 * are invalid, and the description falls back to the plain "Does nothing". A one-element field
 * array is valid, and its field count shows up in both the message and the description.
 */
package plugin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorlara.automateitplugin.SampleAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionPluginTest {

    /**
     * One field in a JSON array written with single quotes, which the tests expect the parser to
     * accept.
     */
    private static final String ONE_FIELD = "[{'id':1,'type':'Integer','value':2,'index':0}]";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SampleAction action = new SampleAction();

    @Test
    public void validateDataParsesJson() {
        assertFalse(action.validateData(context, (String) null).isValid());
        assertFalse(action.validateData(context, "").isValid());
        // Even a valid result carries a message, here the field count.
        assertEquals("1 fields", action.validateData(context, ONE_FIELD).getErrorMessage());
        assertTrue(action.validateData(context, ONE_FIELD).isValid());
        assertFalse(action.validateData(context, "[{").isValid());
    }

    @Test
    public void describesFromJsonOrFallsBackToStandardDescription() {
        assertEquals("Does nothing", action.getActionDescription(context, (String) null));
        assertEquals("Does nothing", action.getActionDescription(context, ""));
        assertEquals("Does nothing with 1 fields", action.getActionDescription(context, ONE_FIELD));
        assertEquals("Does nothing", action.getActionDescription(context, "[{"));
    }
}

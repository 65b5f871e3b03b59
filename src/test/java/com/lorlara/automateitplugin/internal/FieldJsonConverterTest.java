/*
 * Checks FieldJsonConverter's conversion between JSON field arrays and FieldList. The cases are a
 * full round trip of every field type, placement by the index key, and the result for input that
 * doesn't parse.
 */
package com.lorlara.automateitplugin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.base.FieldList;
import plugin.field.CustomField;

@RunWith(RobolectricTestRunner.class)
public class FieldJsonConverterTest {

    @Test
    public void eachFieldTypeSurvivesTheRoundTrip() throws Exception {
        // org.json accepts single-quoted strings. There are ten entries: one per type, two without
        // values, and one of type Unknown.
        String json = "[{'id':1,'type':'String','title':'Name','description':'Who','value':'text','index':0},"
                + "{'id':2,'type':'Integer','value':3,'index':1},"
                + "{'id':3,'type':'Boolean','value':true,'index':2},"
                + "{'id':4,'type':'Double','value':1.5,'index':3},"
                + "{'id':5,'type':'Long','value':9000000000,'index':4},"
                + "{'id':6,'type':'List','value':1,'list_values':'a@~@b@~@','index':5},"
                + "{'id':7,'type':'Custom','value':'v','custom_field_view':'some.View','index':6},"
                + "{'id':8,'type':'String','index':7},"
                + "{'id':9,'type':'Custom','index':8,'custom_field_view':'some.View'},"
                + "{'id':10,'type':'Unknown','index':9}]";
        // The input is parsed, written back and parsed again, so the assertions cover both
        // directions of the conversion.
        FieldList fields = FieldJsonConverter.fromJsonFields(
                FieldJsonConverter.toJsonFields(FieldJsonConverter.fromJsonFields(json)).toString());

        // Ten entries go in and nine come out, because the Unknown type is dropped.
        assertEquals(9, fields.size());
        assertEquals("text", fields.get(0).getValue());
        assertEquals("Name", fields.get(0).toJson().getString("title"));
        assertEquals(3, fields.get(1).getValue());
        assertEquals(true, fields.get(2).getValue());
        assertEquals(1.5, fields.get(3).getValue());
        // 9000000000 is beyond int range, so it has to come back as a Long.
        assertEquals(9000000000L, fields.get(4).getValue());
        assertEquals(1, fields.get(5).getValue());
        // The list_values string is carried through unchanged.
        assertEquals("a@~@b@~@", fields.get(5).toJson().getString("list_values"));
        assertEquals("v", fields.get(6).getValue());
        assertEquals("some.View", ((CustomField) fields.get(6)).getCustomFieldView());
        // Entries without a value keep a null value rather than a default.
        assertNull(fields.get(7).getValue());
        assertNull(fields.get(8).getValue());
    }

    @Test
    public void indexPlacesEachField() {
        // Both fields claim index 0. The second one inserted takes position 0 and pushes id 1 to
        // position 1.
        FieldList fields = FieldJsonConverter.fromJsonFields(
                "[{'id':1,'type':'Integer','index':0},{'id':2,'type':'Integer','index':0}]");

        assertEquals(2, fields.get(0).getId());
        assertEquals(1, fields.get(1).getId());
    }

    @Test
    public void malformedJsonGivesNull() {
        // Truncated JSON gives null rather than an exception.
        assertNull(FieldJsonConverter.fromJsonFields("[{'id':"));
    }
}

/*
 * Checks the app's binary store through the broadcasts the reader library sends. send builds each
 * request the way the reader does and waits for the next broadcast after it, which must be
 * ACTION_RESPONSE, go to BinaryUGCDataReciever and echo the id. It returns the answer's
 * ResponseData as JSON. The test posts, reads, deletes and rereads one note, then reads without an
 * id.
 */
package com.brarolix.android.connected;

import android.app.Application;
import android.content.Intent;

import com.brarolix.android.connected.receivers.BinaryDataReceiver;
import com.rentalio.kitaboo.bookplayer.ugc.services.BinaryUGCDataReciever;
import com.rentalio.kitaboo.player.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader library's notes go to the binary store through broadcasts to BinaryDataReceiver, as its UGC code sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BinaryStoreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the reader's request and returns the app's answer, after checking it reaches the reader's receiver. */
    private JSONObject send(int action, String id, String data) throws Exception {
        // action is a string resource id; its text is the broadcast action.
        Intent request = new Intent(app.getString(action)).putExtra("BINARY_DATA", data);
        if (action != R.string.ACTION_BINARY_DELETE) { // the reader names the receiver, on delete only the package
            request.setClass(app, BinaryDataReceiver.class);
        }
        request.setPackage(app.getPackageName());
        // With no id the BINARY_ID extra is left out entirely, which is the case the last request
        // checks.
        app.sendBroadcast(id == null ? request : request.putExtra("BINARY_ID", id));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Counted after the request went out and was recorded, so the element at this index is the
        // first broadcast after it, the answer.
        int from = sent.size();
        // Runs the app until an answer is broadcast, with 15000 as the limit.
        TestHost.idleUntil(() -> sent.size() > from, 15000);
        Intent response = sent.get(from);
        assertEquals(app.getString(R.string.ACTION_RESPONSE), response.getAction());
        assertTrue(shadowOf(app).getReceiversForIntent(response).get(0) instanceof BinaryUGCDataReciever);
        // A request without an id expects an empty ResponseID.
        assertEquals(id == null ? "" : id, response.getStringExtra("ResponseID"));
        return new JSONObject(response.getStringExtra("ResponseData"));
    }

    @Test
    public void readerNotesArePostedReadAndDeleted() throws Exception {
        // The jobs run with a student logged in.
        TestHost.logIn(TestHost.launch(), "student", "student123");
        // Compared as text, so the key order and the booleans must match exactly.
        assertEquals("{\"id\":\"isbn9001_2\",\"success\":true}", send(R.string.ACTION_BINARY_POST, "isbn9001_2", "<n>hi</n>").toString());
        assertEquals("<n>hi</n>", send(R.string.ACTION_BINARY_GET, "isbn9001_2", null).getString("data"));
        assertTrue(send(R.string.ACTION_BINARY_DELETE, "isbn9001_2", null).getBoolean("success"));
        // After the delete, the read returns no data; optString gives "" both when data is missing
        // and when it is empty.
        assertEquals("", send(R.string.ACTION_BINARY_GET, "isbn9001_2", null).optString("data"));
        // A read without BINARY_ID fails with an error text that names the missing extra.
        JSONObject noId = send(R.string.ACTION_BINARY_GET, null, null);
        assertFalse(noId.getBoolean("success"));
        assertEquals("Must set BINARY_ID when calling ACTION_BINARY_GET", noId.getString("error"));
    }
}

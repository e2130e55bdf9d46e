/*
 * Drives the message screen end to end under Robolectric: it reaches the screen through the
 * section drawer, answers the gallery or camera request the screen starts, submits, and reads back
 * what the local backend server wrote to disk. Both attachment paths go through choose, which
 * registers the nested Media provider. Media keeps static state across tests: photo must be set
 * before a gallery result is delivered, and scanned is filled when the screen asks for a camera
 * URI. lastStored is only meaningful after a post was stored, since it reads the newest numbered
 * folder.
 */
package com.cyvotia.app477335;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app477335.config.AppInfo;
import com.cyvotia.app477335.config.ModuleEntry;
import com.cyvotia.app477335.messagepostage.MessagePostageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message section writes and posts a message, with an optional photo, to the backend stand-in. */
public class MessagePostTest extends AppTestBase {
    /**
     * Read once at class load, relative to the working directory; a missing file turns into an
     * AssertionError that fails the class.
     */
    private static final byte[] PHOTO = read("stubs/backend/images/photo-2.png");

    /** Posts carry the device id, as on a phone. */
    @Before
    public void giveDeviceId() {
        // Set before each test so every post carries a known device id, which the gallery test
        // compares with the stored device_id field.
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("358240051111110");
    }

    /** Starts the app, taps "Write us" in the section drawer and returns the intent the main screen starts. */
    private Intent writeUsIntent() {
        Activity main = launch();
        ListView sections = main.findViewById(R.id.section_list);
        // Scans every row instead of a fixed index; each adapter item is cast to ModuleEntry, so
        // the drawer must hold only those.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if ("Write us".equals(((ModuleEntry) sections.getAdapter().getItem(i)).getTitle())) {
                sections.performItemClick(null, i, i);
            }
        }
        Intent intent = nextStarted(main, 5000);
        assertEquals(MessagePostageActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private MessagePostageActivity openWriteUs() {
        return start(MessagePostageActivity.class, writeUsIntent());
    }

    /** Taps the attachment button and picks the chooser item (0 gallery, 1 camera); returns the intent it started. */
    private static ShadowActivity.IntentForResult choose(MessagePostageActivity screen, int item, int requestCode) {
        // Registered under MediaStore.AUTHORITY before the tap, so the screen's media lookups for
        // either choice reach Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        idle(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Gallery picks use request code 1 and the camera 0, as the callers pass; a screen that
        // uses other codes fails here.
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Picks a photo in the gallery: the media provider maps its content URI to the file. */
    private static void attachFromGallery(MessagePostageActivity screen, File photo) {
        ShadowActivity.IntentForResult pick = choose(screen, 0, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Media.query ignores the URI, so any media-shaped URI works; the answer comes from
        // Media.photo.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Set before the result arrives, since the screen looks the URI up while handling it.
        Media.photo = photo;
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps submit and waits for the outcome dialog that follows the progress dialog; returns its message. */
    private static String submit(MessagePostageActivity screen) {
        // Remembered so that a dialog left by an earlier submit in the same test cannot end the
        // wait.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.message_postage_activity_submission_button).performClick();
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog extends AlertDialog, so without the instanceof check the progress
            // dialog itself would end the wait.
            return d != before && !(d instanceof ProgressDialog) && d.isShowing();
        }, 10000);
        AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(outcome).getMessage().toString();
        // Closes the outcome dialog so a later submit in the same test starts from a plain screen.
        outcome.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        return message;
    }

    private static File photoFile() throws Exception {
        // A fresh file per call, so a test that deletes its photo affects no other.
        File file = File.createTempFile("gallery", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), PHOTO);
        return file;
    }

    /** The fields of the message the backend stand-in stored last. */
    private static Properties lastStored(int[] count) throws Exception {
        // Folders are numbered from message-1 without gaps, so the count names the newest: after
        // two posts this reads message-2/fields.txt; with none stored it looks for message-0 and
        // throws. count[0] hands the number back for building the photo path.
        File[] dirs = backend.getMessagesDir().listFiles();
        count[0] = dirs.length;
        Properties fields = new Properties();
        InputStreamReader in = new InputStreamReader(
                new FileInputStream(new File(backend.getMessagesDir(), "message-" + dirs.length + "/fields.txt")), "UTF-8");
        fields.load(in);
        in.close();
        return fields;
    }

    /**
     * The device's media provider: it answers the file path of a photo picked in the gallery, and gives the camera
     * output file a content URI (the platform asks it when an old app hands the camera a file URI).
     */
    public static final class Media extends ContentProvider {
        /**
         * Static so tests reach the values used by the provider instance Robolectric creates; both
         * keep their last value between tests.
         */
        static File photo;
        static String scanned;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // A null photo still gives one row, with a null DATA value, rather than an empty
            // cursor.
            cursor.addRow(new Object[] {photo == null ? null : photo.getPath()});
            return cursor;
        }
        @Override public Bundle call(String method, String path, Bundle extras) {
            // The path the screen passed; the camera test writes the photo to it.
            scanned = path;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void messageWithGalleryPhotoReachesBackendAndScreenClears() throws Exception {
        // A gallery item without a file, then a real photo; after the post, the stored fields and
        // the reset screen are checked.
        MessagePostageActivity screen = openWriteUs();
        EditText editor = screen.findViewById(R.id.message_postage_activity_text_editor);
        View indicator = screen.findViewById(R.id.message_postage_activity_attachment_indicator);
        editor.setText("Lovely app, here is my dog");
        // a picked item that the provider gives no file for attaches nothing
        attachFromGallery(screen, null);
        assertEquals(View.GONE, indicator.getVisibility());
        attachFromGallery(screen, photoFile());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        int before = backend.getMessagesDir().listFiles().length;

        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), submit(screen));

        int[] count = new int[1];
        Properties fields = lastStored(count);
        assertEquals(before + 1, count[0]);
        AppInfo app = SystemManager.getInstance().getConfig().getConfig();
        assertEquals("358240051111110", fields.getProperty("device_id"));
        assertEquals(Integer.toString(app.getAppPk()), fields.getProperty("application_id"));
        assertEquals(app.getDisplayName(), fields.getProperty("application_name"));
        assertEquals("Lovely app, here is my dog", fields.getProperty("message"));
        // The photo field gives the name the server saved under; its bytes must equal the PNG the
        // gallery file held.
        assertArrayEquals(PHOTO, read(new File(backend.getMessagesDir(), "message-" + count[0] + "/" + fields.getProperty("photo")).getPath()));
        assertEquals("", editor.getText().toString());
        assertEquals(View.GONE, indicator.getVisibility());
        // Disabled because the text was cleared, by the rule submitStaysDisabledOnBlankText
        // checks.
        assertFalse(screen.findViewById(R.id.message_postage_activity_submission_button).isEnabled());
    }

    @Test
    public void submitStaysDisabledOnBlankText() {
        MessagePostageActivity screen = openWriteUs();
        EditText editor = screen.findViewById(R.id.message_postage_activity_text_editor);
        Button submit = screen.findViewById(R.id.message_postage_activity_submission_button);
        assertFalse(submit.isEnabled());
        editor.setText(" \n\t ");
        assertFalse(submit.isEnabled());
        editor.setText("Hello");
        assertTrue(submit.isEnabled());
        editor.setText("   ");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void eachFailureShowsItsOwnMessage() throws Exception {
        // a module URL the backend refuses (404)
        storeLiveConfig("/messages/post", "/messages/refused");
        MessagePostageActivity screen = openWriteUs();
        ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).setText("Anyone there?");
        int before = backend.getMessagesDir().listFiles().length;
        // The backend stores only POSTs to /messages/post and answers others with 404, which the
        // screen reports as the server error.
        assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), submit(screen));

        // then a picked photo that is gone by the time of sending
        File photo = photoFile();
        attachFromGallery(screen, photo);
        photo.delete();
        // This submit still targets the refused URL, yet the missing-photo message comes back, so
        // the missing file is reported instead of the server error.
        assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(screen));
        assertEquals(before, backend.getMessagesDir().listFiles().length);
        // a failed post keeps the text for another try
        assertEquals("Anyone there?", ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
    }

    @Test
    public void cameraPhotoSurvivesRotationAndPostsThroughUntrustedSslClient() throws Exception {
        // Turns on allow_untrusted_ssl_certificates so the post goes out with that setting in
        // force, against a backend serving plain HTTP.
        storeLiveConfig("\"allow_untrusted_ssl_certificates\": false", "\"allow_untrusted_ssl_certificates\": true");
        MessagePostageActivity screen = openWriteUs();
        ShadowActivity.IntentForResult shot = choose(screen, 1, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera app writes the photo where it was told (through the media provider, into the app's file)
        Files.write(new File(Media.scanned).toPath(), PHOTO);
        // No result data, as from a camera told where to write: the screen must find the photo
        // through the file it chose.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // Recreated as on a rotation; the visible indicator on the new instance shows the
        // attachment outlived the old one.
        MessagePostageActivity rotated = recreate(screen);
        assertNotSame(screen, rotated);
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
        ((EditText) rotated.findViewById(R.id.message_postage_activity_text_editor)).setText("Shot on my phone");
        assertEquals(rotated.getString(R.string.message_postage_activity_success_notification), submit(rotated));
        int[] count = new int[1];
        Properties fields = lastStored(count);
        assertEquals("Shot on my phone", fields.getProperty("message"));
        assertArrayEquals(PHOTO, read(new File(backend.getMessagesDir(), "message-" + count[0] + "/" + fields.getProperty("photo")).getPath()));
    }
}

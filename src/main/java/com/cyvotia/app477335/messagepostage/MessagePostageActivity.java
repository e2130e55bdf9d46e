/*
 * Screen for composing a message with an optional picture and posting it to a URL passed in the
 * launching intent. onCreate restores the URL and any attachment path, picks where camera shots
 * are written, and wires the editor and buttons to listeners in this package. Those listeners read
 * and write the package-visible fields directly. The attachment dialog leads to onActivityResult,
 * which sets attachmentFile. The submit listener runs the upload, and the result listener shows
 * outcome dialogs by numeric id through onCreateDialog.
 */
package com.cyvotia.app477335.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app477335.R;
import com.cyvotia.app477335.activity.BaseActivity;
import com.cyvotia.app477335.SystemManager;
import com.cyvotia.app477335.cache.StorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Dialog ids used with showDialog are 2 for the attachment choice, 3 for progress, 4 for success
 * and 5 for failure. Activity request code 0 is the camera and 1 is the gallery.
 */
public class MessagePostageActivity extends BaseActivity {
    private Button attachmentButton;

    // UI elements
    EditText messageEditor;
    Button submitButton;
    ImageView attachmentIndicator;

    // Core state
    File cameraFile;         // Created upon uploading photo from camera
    File attachmentFile;     // Target picture of the moment (both gallery and camera)
    int errorCode;           // Code describing an error that has just happened
    String targetUrl;        // URL the message will be posted to
    boolean allowUntrustedSsl; // Whether the submission uses the specially prepared HTTP client

    /**
     * A missing or blank URL is fatal: both the first-start path and the restore path reach the
     * check below, which throws InvalidParameterException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore core state
        if(savedInstanceState == null)
        {
            Intent triggerIntent = getIntent();
            if(triggerIntent.hasExtra("com.cyvotia.app477335.UiExtra.URL"))
                targetUrl = triggerIntent.getStringExtra("com.cyvotia.app477335.UiExtra.URL");
            else
                throw new InvalidParameterException();
        }
        else
        {
            targetUrl = savedInstanceState.getString("com.cyvotia.app477335.UiExtra.URL");

            // Only the path is saved, so a restored attachment is rebuilt as a new File, and a
            // missing key means no attachment.
            String filePath = savedInstanceState.getString("attachment_picture_file_path");
            if(filePath != null)
                attachmentFile = new File(filePath);
        }

        if(targetUrl == null || targetUrl.trim().length() == 0)
            throw new InvalidParameterException();

        // SubmitClickListener reads this flag to decide whether to replace the task's default HTTP
        // client.
        allowUntrustedSsl = SystemManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();

        // Prepare file to save camera photographs to
        if(StorageSupport.isSupported())
        {
            // The same file name is used for every camera shot, so a new photo overwrites the
            // previous one.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        }
        else
        {
            // Otherwise build the application's data path on external storage by hand
            String storagePath = String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName());
            // For a package named p.q this yields <external
            // root>/Android/data/p.q/files/camera_picture.jpg.
            cameraFile = new File(Environment.getExternalStorageDirectory(), storagePath);
        }

        // Discover UI elements and set up their behaviour
        setContentView(R.layout.message_postage_activity);
        // These lookups only find views after setContentView has inflated the layout above.
        messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        // A restored attachment is still pending, so its indicator shows again
        if(attachmentFile != null)
            attachmentIndicator.setVisibility(View.VISIBLE);
        // The watcher changes the submit button only on edits, so before the first edit the button
        // keeps its state from the layout.
        messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persist core state
        super.onSaveInstanceState(outState);
        // The URL is saved under the same key as the intent extra, and onCreate reads that key
        // back on restore.
        outState.putString("com.cyvotia.app477335.UiExtra.URL", targetUrl);
        if(attachmentFile != null)
            outState.putString("attachment_picture_file_path", attachmentFile.getPath());
    }

    @Override
    public void onBackPressed() {
        // Prevent animation when closing the postage activity
        super.onBackPressed();
        // Zero resource ids mean no exit animation; the call follows super.onBackPressed, which
        // starts the finish.
        overridePendingTransition(0, 0);
    }

    /**
     * showDialog calls this once per id and caches the result, so dialogs built from current state
     * are removed before being shown again. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder dialogBuilder;
        final CharSequence[] items;
        String galleryItemName, message;
        ProgressDialog progressDialog;

        switch(id)
        {
            case 2:
                // Gallery or camera choice
                dialogBuilder = new AlertDialog.Builder(this);
                galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                items = new CharSequence[]
                {
                    galleryItemName,
                    getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
                };
                // The same items array goes to the listener, so the tapped index maps back to the
                // label that was shown.
                dialogBuilder.setCancelable(true)
                    .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
                    .setItems(items, new AttachmentChoiceListener(this, items, galleryItemName));
                dialog = dialogBuilder.create();
                break;
            case 3:
                // Submission progress
                progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                message = getString(R.string.message_postage_activity_progress_dialog_notification);
                progressDialog.setMessage(message);
                // Because it is not cancelable, the progress dialog stays until
                // SubmitResultListener removes it when the task ends.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                break;
            case 4:
                // Successful submission
                message = getString(R.string.message_postage_activity_success_notification);
                dialog = createNotificationDialog(message);
                break;
            case 5:
                // Failed submission, the message depends on the error code
                switch(errorCode)
                {
                    case 1:
                        message = getString(R.string.message_postage_activity_server_error_notification);
                        break;
                    case 2:
                        message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;
                    case 3:
                        message = getString(R.string.message_postage_activity_network_error_notification);
                        break;
                    case 4:
                        message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;
                    // Any code not listed, including the field's initial 0, gets the general
                    // message.
                    default:
                        message = getString(R.string.message_postage_activity_general_error_notification);
                }
                dialog = createNotificationDialog(message);
                break;
        }

        return dialog;
    }

    /**
     * Builds a non-cancelable message box whose only button dismisses it; it is used for both the
     * success and the failure outcome.
     */
    private AlertDialog createNotificationDialog(String aNotificationMessage)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false)
            .setMessage(aNotificationMessage)
            .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
        return dialogBuilder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the previous attachment and indicator unchanged.
        if(resultCode == RESULT_OK)
        {
            // Decisions are made on the precise request code values
            switch (requestCode)
            {
                // The camera was told to write to cameraFile through EXTRA_OUTPUT, so the data
                // intent is not consulted.
                case 0:
                    // In case of camera, file is already obtained
                    attachmentFile = cameraFile;
                    break;
                case 1:
                    // In order to relate gallery pickup URI to a file, need to perform a query
                    Uri uri = data.getData();
                    // managedQuery ties the cursor to the activity's lifecycle, so it is not
                    // closed here.
                    Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    // A provider that gives no file path leaves the message without an attachment
                    if(cursor == null || !cursor.moveToFirst())
                        return;
                    // getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor
                    // lacks the DATA column.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if(path == null)
                        return;
                    attachmentFile = new File(path);
                    break;
            }

            // The early returns above skip this step, so a failed gallery lookup keeps any earlier
            // attachment and the indicator as they were.
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
        // It can also be cancelled, so just do nothing in this case
    }

    @Override
    protected void onDestroy() {
        // Remove camera photograph file in case it was ever created, unless the activity is only
        // recreated (e.g. rotation) and the photo may still be attached
        if(isFinishing())
            cameraFile.delete();
        super.onDestroy();
    }
}

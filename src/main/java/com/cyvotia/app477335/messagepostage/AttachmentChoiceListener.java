/*
 * Lets the user choose between the gallery and the camera for an attachment, then starts the
 * matching image activity. Request code 1 means a gallery pick and 0 means the camera, and
 * MessagePostageActivity.onActivityResult branches on those values.
 */
package com.cyvotia.app477335.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements android.content.DialogInterface.OnClickListener {
    private String galleryItemName;
    private MessagePostageActivity activity;
    private CharSequence[] items;

    AttachmentChoiceListener(MessagePostageActivity aActivity, CharSequence[] someItems, String aGalleryItemName) {
        activity = aActivity;
        items = someItems;
        galleryItemName = aGalleryItemName;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The match is by label text, so the gallery label passed in must be the same string
        // placed in items. Any other tapped item falls through to the camera.
        if(items[which].equals(galleryItemName))
        {
            // Gallery photo pickup
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 1);
        }
        else
        {
            // Camera photo upload
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes straight into the activity's cameraFile, so no data comes back for
            // onActivityResult to read.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            activity.startActivityForResult(intent, 0);
        }
    }
}
